/*
 * Applies download events from DownloadRunnable on the dialog's handler thread, keyed by msg.what.
 * 0 sets the progress maximum, 1 updates progress and may change the title, 2 and 3 reset both
 * counters and call the StatusListener, and 4 sets the title text.
 */
package com.letv.tvos.appstore.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.tvos.appstore.R;

final class DownloadHandler extends Handler {
	final DownloadDialog dialog;

	DownloadHandler(DownloadDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Log.e(dialog.tag, "文件大小:" + dialog.totalSize);
			dialog.progressBar.setMax(dialog.totalSize);
			break;

		case 1:
			Log.e(dialog.tag, "已经下载:" + dialog.downloadedSize);
			// Whole-number percent of the shared counters; for example, 358400 of 512000 bytes
			// gives 70. totalSize is positive here, because message 1 is only sent after the
			// runnable checks that.
			int percent = dialog.downloadedSize * 100 / dialog.totalSize;
			Log.d(dialog.tag, "已下载：" + percent+"%");
			dialog.progressBar.setProgress(dialog.downloadedSize);
			// Exact equality, so each title message appears only when a chunk ends exactly on 70
			// or 95 percent; large chunks can step over those values.
			if (70 == percent) {
				Message rxitMessage = new Message();
				rxitMessage.what = 4;
				rxitMessage.obj = dialog.context.getResources().getString(R.string.already_download_msg);
				// Posted back through the same handler, so the title changes in a later pass as
				// message 4.
				dialog.handler.sendMessage(rxitMessage);
			} else if (95 == percent) {
				Message rxitMessage = new Message();
				rxitMessage.what = 4;
				rxitMessage.obj = dialog.context.getResources().getString(R.string.immediately_enter);
				dialog.handler.sendMessage(rxitMessage);
			}
			break;

		case 2:
			Log.d(dialog.tag, "下载完成");
			dialog.downloadedSize = 0;
			dialog.totalSize = 0;
			dialog.callback.onError(dialog.filePath);
			break;

		case 3:
			dialog.downloadedSize = 0;
			dialog.totalSize = 0;
			dialog.callback.onStart();
			break;

		case 4:
			dialog.titleView.setText((CharSequence) msg.obj);
			break;
		}
		super.handleMessage(msg);
	}
}
