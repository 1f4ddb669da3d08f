/*
 * Singleton that adds the IMEI through RequestBuilder.addIMEI and posts the encoded play request
 * to the "play" path.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.proto.PlayRequestProto;

/**
 * 视频起播上报消息的发送
 */
public final class PlaySender extends MessageSender {
	private static PlaySender instance = new PlaySender();

	private PlaySender() {
	}

	public static PlaySender getInstance() {
		return instance;
	}

	public void send(byte ext, PlayRequestProto.PlayRequest req) {
		post("play", ext, RequestBuilder.addIMEI(req).toByteArray());
	}
}
