/*
 * Worker body of a DownloadDialog. It opens the dialog's url and streams the data into a file in
 * chunks of up to 512000 bytes, reporting each step to the dialog's handler. It sends 0 once the
 * size is known, 1 after each chunk and 2 at the end, and sends 3 when the size is not positive or
 * any exception occurs. Both streams are closed in finally whatever the outcome.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Message;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadRunnable implements Runnable {
	final DownloadDialog dialog;

	DownloadRunnable(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		InputStream inputStream = null;
		FileOutputStream out = null;
		try {
			URL sourceUrl = new URL(dialog.url);
			URLConnection conn = sourceUrl.openConnection();
			inputStream = conn.getInputStream();
			// getContentLength returns -1 when the server sends no length, which leads to message
			// 3 and no file.
			dialog.totalSize = conn.getContentLength();

			if (dialog.totalSize > 0 && inputStream != null) {
				Message message = new Message();
				message.what = 0;
				dialog.handler.sendMessage(message);

				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

				if (sdCardExist) {
					// With external storage the path comes from buildFilePath; otherwise the file
					// is written to the app's files area under the URL's last segment.
					out = new FileOutputStream(dialog.filePath);
				} else {
					out = dialog.context.openFileOutput(dialog.url.substring(dialog.url.lastIndexOf("/") + 1), Context.MODE_WORLD_READABLE);
				}
				byte[] buffer = new byte[512000];
				int count = 0;
				while ((count = inputStream.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					out.flush();

					// The counter is raised before message 1 is sent, so the handler reads the new
					// total.
					dialog.downloadedSize += count;
					message = new Message();
					message.what = 1;
					dialog.handler.sendMessage(message);
				}
				message = new Message();
				message.what = 2;
				dialog.handler.sendMessage(message);
				// These streams are closed again in finally; closeQuietly ignores any error from
				// that second close.
				inputStream.close();
				out.close();
			} else {
				Message message = new Message();
				message.what = 3;
				dialog.handler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 3;
			dialog.handler.sendMessage(message);
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(out);
		}
	}

	/**
	 * Skips null and swallows any exception thrown by close.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
}
