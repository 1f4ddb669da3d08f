/*
 * Singleton that adds the IMEI through RequestBuilder.addIMEI and posts the encoded event request
 * to the "event" path. Failures reach the caller as the exceptions that post throws.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.EventRequestProto;

/**
 * 事件上报消息的发送
 */
public final class EventSender extends MessageSender {
	private static EventSender instance = new EventSender();

	private EventSender() {
	}

	public static EventSender getInstance() {
		return instance;
	}

	public void send(byte ext, EventRequestProto.EventRequest req) {
		post("event", ext, RequestBuilder.addIMEI(req).toByteArray());
	}
}
