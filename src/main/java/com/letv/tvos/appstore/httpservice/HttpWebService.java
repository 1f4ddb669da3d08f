package com.letv.tvos.appstore.httpservice;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.letv.tvos.appstore.broadcast.MobileRecommendDownloadInfoReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 手机推荐下载服务: a small HTTP service in the local network. A phone asks the TV to download an app
 * with GET /download?appname=..&packagename=..&downloadurl=..; the request is handed on to
 * MobileRecommendDownloadInfoReceiver. The port is the system property "httpservice.port" (8090).
 */
public class HttpWebService extends Service {

	public static final String PORT_SETTING = "httpservice.port";
	private static final int DEFAULT_PORT = 8090;

	ServerSocket serverSocket;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (serverSocket == null) {
			try {
				serverSocket = new ServerSocket(Integer.getInteger(PORT_SETTING, DEFAULT_PORT));
				new Thread("HttpWebService") {
					@Override
					public void run() {
						serve();
					}
				}.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return START_STICKY;
	}

	final void serve() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					socket.setSoTimeout(10 * 1000);
					handle(socket);
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// closed, or one bad client
			}
		}
	}

	private void handle(Socket socket) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		String line = reader.readLine();
		String status = "404 Not Found";
		if (line != null && line.startsWith("GET /download?")) {
			Uri uri = Uri.parse(line.split(" ")[1]);
			String packageName = uri.getQueryParameter("packagename");
			String downloadUrl = uri.getQueryParameter("downloadurl");
			if (packageName != null && downloadUrl != null) {
				Intent intent = new Intent(this, MobileRecommendDownloadInfoReceiver.class);
				intent.putExtra("appname", uri.getQueryParameter("appname"));
				intent.putExtra("packagename", packageName);
				intent.putExtra("downloadurl", downloadUrl);
				sendBroadcast(intent);
				status = "200 OK";
			} else {
				status = "400 Bad Request";
			}
		}
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.0 " + status + "\r\nContent-Length: 0\r\n\r\n").getBytes("UTF-8"));
		out.flush();
	}

	@Override
	public void onDestroy() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
