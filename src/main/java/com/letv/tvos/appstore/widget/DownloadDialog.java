/*
 * Dialog that downloads a file from a URL into local storage on a worker thread and shows its
 * progress. setUrl must be called before the dialog is created, because onCreate builds the target
 * path from url and starts DownloadRunnable. The runnable writes totalSize and downloadedSize and
 * posts messages to DownloadHandler. The handler updates the progress bar and title and reports to
 * the StatusListener.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.UrlSet;
import com.letv.tvos.appstore.callback.StatusListener;

import java.io.File;

public class DownloadDialog extends Dialog {

	String tag = DownloadDialog.class.getSimpleName();
	Context context = null;
	ProgressBar progressBar = null;
	TextView titleView = null;
	String url = null;
	int totalSize = 0;// 文件总大小
	int downloadedSize = 0;// 已经下载好的大小
	String filePath = null;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog, so worker
	 * messages are handled on that thread.
	 */
	Handler handler = new DownloadHandler(this);
	StatusListener callback;

	public DownloadDialog(Context context, StatusListener callback, int themeResId) {
		super(context, R.style.dialogstyle);
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Uses a fixed folder on external storage when it is mounted, else the app's files directory,
	 * creates the folder if it is missing and appends the URL's last path segment; for example,
	 * ".../apps/game.apk" gives "<folder>/game.apk". Returns null if any step throws.
	 */
	private String buildFilePath(Context context, String apkUrl) {
		String filePath = null;
		try {
			StringBuilder sb = new StringBuilder();
			String folderPath = null;
			boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
			if (sdCardExist) {
				folderPath = Environment.getExternalStorageDirectory() + File.separator + "letv";
			} else {
				folderPath = context.getFilesDir().getAbsolutePath() + File.separator;
			}
			File file = new File(folderPath);
			if (!file.exists()) {
				file.mkdirs();
				Log.e("file", "目录不存在   创建目录");
			} else {
				Log.e("file", "目录存在");
			}
			// A URL with no slash gives lastIndexOf -1, so the whole URL becomes the file name.
			sb.append(folderPath).append(File.separator).append(apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
			filePath = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public final void setUrl(String url) {
		// the callers name the cleaner's fixed hosts: the store.server setting replaces them
		this.url = UrlSet.onServer(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoglayout);
		progressBar = (ProgressBar) findViewById(R.id.dialog_process);
		titleView = (TextView) findViewById(R.id.dialog_title);
		// filePath must be set before the thread starts, because the runnable opens it for
		// writing.
		filePath = buildFilePath(context, url);
		Log.d(tag, "filePath=" + filePath);
		new Thread(new DownloadRunnable(this)).start();
	}
}
