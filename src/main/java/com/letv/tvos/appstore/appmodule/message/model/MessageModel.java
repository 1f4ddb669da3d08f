/*
 * Plain data holder for one message: its start time, title, content and type, all kept as strings.
 */
package com.letv.tvos.appstore.appmodule.message.model;

public class MessageModel {

	public String startTime;
	public String title;
	public String content;
	public String msgType;
}
