/*
 * Singleton that adds the IMEI through RequestBuilder.addIMEI, then posts the encoded app request
 * to the "app" path on the server that ext chooses.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.AppRequestProto;

/**
 * 应用上报消息的发送
 */
public final class AppSender extends MessageSender {
	private static AppSender instance = new AppSender();

	private AppSender() {
	}

	public static AppSender getInstance() {
		return instance;
	}

	public void send(byte ext, AppRequestProto.AppRequest req) {
		post("app", ext, RequestBuilder.addIMEI(req).toByteArray());
	}
}
