/*
 * Downloads one URL into the file at path on its own thread and reports through
 * DownloaderCallback. A first connection reads the response code and Content-Length. A second
 * connection, with a Range header covering the whole file, streams 40 KB chunks into the truncated
 * file and reports progress at most once per 750 ms. requestStop sets a volatile flag checked
 * before each read, and the finally block reports onCancel when that flag is set and the download
 * did not finish.
 */
package com.letv.tvos.appstore.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {

	private String url;
	private String path;
	private String id;
	private DownloaderCallback downloaderCallback;
	/**
	 * Set from Content-Length, which is -1 when the server does not send it; it is passed to every
	 * callback.
	 */
	private long filelen;
	/**
	 * Bytes written so far; passed with every callback, including failures.
	 */
	private long done;

	// 停止标志
	private volatile boolean needStop;

	public DownloadThread(String url, String path, String id,
						  DownloaderCallback downloaderCallback) {
		this.url = url;
		this.path = path;
		this.id = id;
		this.downloaderCallback = downloaderCallback;
	}

	// 调用此方法停止当前线程的标志
	public void requestStop() {
		this.needStop = true;
	}

	public void run() {
		HttpURLConnection connection = null;
		RandomAccessFile randOut = null;
		InputStream inStream = null;
		boolean finished = false;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			// The connect timeout applies only to this first request, which reads the status and
			// length and is then closed.
			conn.setConnectTimeout(6 * 1000);

			if (conn.getResponseCode() != 200) {
				conn.disconnect();
				downloaderCallback.onFailed(id, filelen, done);
				return;
			}
			filelen = conn.getContentLength();
			long start = 0;
			// For a 1000-byte file this requests bytes=0-999. With an unknown length (-1), end is
			// -2, so no Range header is sent.
			long end = filelen - 1;
			conn.disconnect();

			connection = (HttpURLConnection) u.openConnection();
			// Only the second connection gets a read timeout; a stalled read ends in IOException
			// and onFailed.
			connection.setReadTimeout(10 * 1000);
			if (end >= start) {
				connection.setRequestProperty("Range", "bytes=" + start + "-"
						+ end);
			}
			File file = new File(path);
			// "rws" writes both data and metadata synchronously. setLength(0) discards any earlier
			// content, so every run starts from byte 0.
			randOut = new RandomAccessFile(file, "rws");
			randOut.setLength(0);

			randOut.seek(start);
			inStream = connection.getInputStream();
			byte buffer[] = new byte[1024 * 40];
			int len = 0;
			long currentTime2 = 0;
			while (!needStop && (len = inStream.read(buffer)) != -1) {
				randOut.write(buffer, 0, len);
				long currentTime1 = System.currentTimeMillis();
				done += len;
				// currentTime2 starts at 0, so the first chunk always triggers a report, and after
				// that only gaps over 750 ms do.
				if (currentTime1 - currentTime2 > 750) {
					currentTime2 = currentTime1;
					downloaderCallback.onDownloading(id, filelen, done);
				}
			}

			if (!needStop) {
				// Success requires an exact byte count, or an unknown length. A final progress
				// report precedes onFinished. For example, filelen 1000 with done 800 calls
				// onFailed.
				if (done == filelen || filelen < 0) {
					downloaderCallback.onDownloading(id, filelen, done);
					finished = true;
					downloaderCallback.onFinished(id, filelen, done);
				} else {
					downloaderCallback.onFailed(id, filelen, done);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			downloaderCallback.onFailed(id, filelen, done);
		} catch (Exception e) {
			e.printStackTrace();
			downloaderCallback.onFailed(id, filelen, done);
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (randOut != null) {
					randOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (needStop && !finished) {
				downloaderCallback.onCancel(id, filelen, done, path);
			}
		}
	}
}
