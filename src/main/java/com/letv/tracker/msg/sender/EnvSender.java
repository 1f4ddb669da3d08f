/*
 * Singleton that posts the environment request to the "env" path without adding an IMEI. Because
 * ext is fixed at 0, it goes to the first ReportServer value unless report.server overrides it.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.EnvironmentRequestProto;

/**
 * 环境上报消息的发送 (always to the first server)
 */
public final class EnvSender extends MessageSender {
	private static EnvSender instance = new EnvSender();

	private EnvSender() {
	}

	public static EnvSender getInstance() {
		return instance;
	}

	public void send(EnvironmentRequestProto.EnvironmentRequest req) {
		post("env", (byte) 0, req.toByteArray());
	}
}
