/*
 * Walks chosen storage roots depth-first and reports progress as handler messages. Code 1 marks
 * each directory entered, code 0 each file whose name ends with the suffix, and code 2 a
 * FinishState. scanFiles resets the volatile scanning flag, gathers roots from the static scanMode
 * and scans each one in turn. cancel may be called from another thread; the flag change stops the
 * walk at the next directory or file and makes the final state FINISH_CANCEL.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ScanFileUtil {
		
	/**
	 * Listens for bad removal, eject and removal of media with "file" URIs, once a context is set.
	 */
	private ScanFileUtil(){
		// The registered flag keeps the receiver from being registered twice, and with no context
		// nothing is registered.
		if (!registered && context != null){
			registered = true;
			receiver = new MediaReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			filter.addAction(Intent.ACTION_MEDIA_EJECT);
			filter.addAction(Intent.ACTION_MEDIA_REMOVED);
			filter.addDataScheme("file");
			context.registerReceiver(receiver, filter);
		}
	}

	private static ScanFileUtil instance = new ScanFileUtil();
	private final static ExecutorService es = Executors.newSingleThreadExecutor();

	Handler handler = new ScanHandler(this);
	static Context context;
	static ScanCallback callback;
	volatile boolean scanning = true;
	private static ScanMode scanMode = ScanMode.SCAN_ALL;
	static String suffix;
	private boolean registered = false;

	public final void cancel() {
		scanning = false;
	}

	//扫描所有根目录，结束后发送完成状态
	void scanFiles(Context context, String suffix) {
		// Reset first so a scan after an earlier cancel runs normally.
		scanning = true;
		List<File> roots = new ArrayList<>();
		collectRoots(roots);
		for (File root : roots) {
			scanDirectory(root, suffix);
		}
		// Reaching here with the flag cleared means cancel ran during the walk; both branches send
		// code 2 and differ only in the state.
		if (!scanning) {
			FinishState state = FinishState.FINISH_CANCEL;
			Message message = new Message();
			message.what = 2;
			message.obj = state;
			handler.sendMessage(message);
		} else {
			FinishState state = FinishState.SCAN_COMPLETE;
			Message message = new Message();
			message.what = 2;
			message.obj = state;
			handler.sendMessage(message);
		}
	}
	
	final void scanDirectory(File dir, String suffix) {
		if (!scanning)
			return;
		Message scanMsg = new Message();
		scanMsg.what = 1;
		scanMsg.obj = dir;
		handler.sendMessage(scanMsg);
		// A missing or non-directory path posts FINISH_NO_FILES. The other roots are still walked,
		// and scanFiles still sends its own final state, so the handler can receive more than one
		// code 2 message.
		if (!dir.exists() || !dir.isDirectory()) {
			FinishState state = FinishState.FINISH_NO_FILES;
			Message message = new Message();
			message.what = 2;
			message.obj = state;
			handler.sendMessage(message);
			return;
		}
		File[] files = dir.listFiles();
		// listFiles gives null when the directory cannot be read; it is skipped with no message.
		if (files == null)
			return;
		// Each call has its own catch, so an error inside a subdirectory's loop posts
		// FINISH_EXCEPTION and ends only that loop while the caller's loop carries on.
		try {
			for (int i = 0; i < files.length; i++) {
				if (!scanning)
					return;
				if (files[i].isDirectory()) {
					scanDirectory(files[i], suffix);
				} else {
					if (!files[i].getName().endsWith(suffix)) {
						continue;
					}
					File audioFile = files[i];
					Message message = new Message();
					message.what = 0;
					message.obj = audioFile;
					handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FinishState state = FinishState.FINISH_EXCEPTION;
			Message message = new Message();
			message.what = 2; // 遍历异常出错
			message.obj = state;
			handler.sendMessage(message);
		}
	}

	private static MediaReceiver receiver;

	final void collectRoots(List<File> roots) {
		// SCAN_ALL combines the other three modes' roots in order: system root, then mounted
		// external storage, then device directories.
		switch (scanMode) {
		case SCAN_ALL:
			roots.add(Environment.getRootDirectory());

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				roots.add(Environment.getExternalStorageDirectory());
			}
			addDeviceDirs(roots);
			break;

		case SCAN_ROOT_DIRECTORY:
			roots.add(Environment.getRootDirectory());
			break;

		case SCAN_EXTERNAL_STORAGE:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				roots.add(Environment.getExternalStorageDirectory());
			}
			break;

		case SCAN_DEVICE_DIR:
			addDeviceDirs(roots);
			break;
		}
	}

	private static void addDeviceDirs(List<File> roots) {
		List<String> devicesDirs = DeviceUtil.getDeviceDirs();
		// A null or empty list adds no roots.
		if (devicesDirs != null && devicesDirs.size() > 0) {
			for (String path : devicesDirs) {
				roots.add(new File(path));
			}
		}
	}

	private Runnable runnable = new ScanRunnable(this);

	public enum FinishState {
		SCAN_COMPLETE, FINISH_CANCEL, FINISH_EXCEPTION, FINISH_NO_FILES;
	}

	public enum ScanMode {
		SCAN_ALL, SCAN_ROOT_DIRECTORY, SCAN_EXTERNAL_STORAGE, SCAN_DEVICE_DIR;
	}
}
