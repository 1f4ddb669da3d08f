/*
 * Singleton that adds the IMEI through RequestBuilder.addIMEI and posts the encoded widget request
 * to the "widget" path on the server that ext chooses.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.WidgetRequestProto;

/**
 * 应用小部件上报消息的发送
 */
public final class WidgetSender extends MessageSender {
	private static WidgetSender instance = new WidgetSender();

	private WidgetSender() {
	}

	public static WidgetSender getInstance() {
		return instance;
	}

	public void send(byte ext, WidgetRequestProto.WidgetRequest req) {
		post("widget", ext, RequestBuilder.addIMEI(req).toByteArray());
	}
}
