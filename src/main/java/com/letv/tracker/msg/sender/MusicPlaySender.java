/*
 * Singleton that adds the IMEI and posts the music play request to the "musicplay" path. If ext is
 * out of range, getServerUrl falls back to ReportServer.PROD.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;

/**
 * 音乐播放上报消息的发送
 */
public final class MusicPlaySender extends MessageSender {
	private static MusicPlaySender instance = new MusicPlaySender();

	private MusicPlaySender() {
	}

	public static MusicPlaySender getInstance() {
		return instance;
	}

	public void send(byte ext, MusicPlayRequestProto.MusicPlayRequest req) {
		post("musicplay", ext, RequestBuilder.addIMEI(req).toByteArray());
	}
}
