/*
 * A plain list of message kinds, with no ids or behaviour beyond the enum itself.
 */
package com.letv.tracker2.enums;

public enum MsgType {
    App, Widget, Event, MusicPlay, VideoPlay, SEMSError, LogFile
}
