package com.letv.tracker.msg.sender;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker2.enums.ReportServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 消息发送: POSTs one encoded request to the report server, under a path for its kind. ext picks
 * the ReportServer (0 PROD, 1 DEV, 2 TEST). No answer is a TrackerException (the message is kept
 * to be sent again); an answer other than 200 is a TrackerServerException.
 */
abstract class MessageSender {
	/**
	 * 上报服务器设置: the system property "report.server" (e.g. http://127.0.0.1:8090) takes the place
	 * of every ReportServer host.
	 */
	public static final String SERVER_SETTING = "report.server";
	private static final int TIME_OUT = 15 * 1000;

	static String getServerUrl(byte ext) {
		String url = System.getProperty(SERVER_SETTING);
		if (url != null) {
			return url;
		}
		ReportServer server = ext >= 0 && ext < ReportServer.values().length ? ReportServer.values()[ext]
				: ReportServer.PROD;
		return "http://" + server.getIp() + ":" + server.getPort();
	}

	protected void post(String kind, byte ext, byte[] body) {
		int code;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(getServerUrl(ext) + "/agnes/" + kind + "?ext=" + ext)
					.openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-protobuf");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			code = conn.getResponseCode();
			InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				while (in.read() != -1) {
				}
				in.close();
			}
		} catch (IOException e) {
			throw new TrackerException("Failed to send " + kind, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (code != 200) {
			throw new TrackerServerException("Server refused " + kind + ": " + code);
		}
	}
}
