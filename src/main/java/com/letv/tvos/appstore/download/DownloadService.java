/*
 * Runs queued downloads one at a time, driven by command broadcasts, and reports every state
 * change back through broadcasts. onCreate creates two static queues, waitQueue for pending tasks
 * and downloadQueue for the running one, registers MyServiceReceiver, clears the stored records
 * through DownloadInfoDao, and starts DaemonThread. The receiver turns command 0 into add, command
 * 1 into onDelete and command 2 into onDeleteAll. DaemonThread sleeps until threadWakeup is called
 * and then moves the head of waitQueue into downloadQueue whenever downloadQueue is empty.
 * DownloaderListener callbacks update the DAO, broadcast the result, and on finish, failure or
 * cancel remove the task and wake the daemon so the next waiting task starts.
 */
package com.letv.tvos.appstore.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.letv.tvos.appstore.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadService extends Service {

	private final static String TAG = "DownloaderManager";

	/**
	 * Static so that the static getAll can read it; it is reassigned on every onCreate, so it is
	 * null before the first service creation.
	 */
	static BlockingQueue<DownloadInfo> downloadQueue;
	/**
	 * Tasks accepted but not yet started, in arrival order; DaemonThread removes them from the
	 * head.
	 */
	static BlockingQueue<DownloadInfo> waitQueue;

	private MyServiceReceiver mReceiver;

	private DaemonThread mDaemonThread;

	public DownloadService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

		downloadQueue = new LinkedBlockingQueue<DownloadInfo>();
		waitQueue = new LinkedBlockingQueue<DownloadInfo>();

		IntentFilter i = new IntentFilter("com.letv.downloadmanager");
		mReceiver = new MyServiceReceiver();
		// The broadcast permission is built from the package name, so only senders holding that
		// permission can deliver commands to this receiver.
		registerReceiver(mReceiver, i, getPackageName() + ".permission.DOWNLOAD", null);
		// Clean all download records
		System.out.print("cleanAll");
		// Stored records are wiped on each creation so the database starts out as empty as the new
		// in-memory queues.
		DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
		if (downloadInfoDao != null) {
			downloadInfoDao.deleteAll();
		}

		mDaemonThread = new DaemonThread();
		mDaemonThread.start();

	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");

		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	/**
	 * Returns true only when the id is in neither queue; the task is then appended to waitQueue,
	 * inserted into the DAO and announced with state 10. A duplicate id returns false with no side
	 * effects. The daemon is not woken here, so callers must call threadWakeup themselves. For
	 * example, sending id "a" twice queues it once and the second call returns false.
	 */
	public boolean add(String id, String url, String path, int state,
					   String reserve1, String reserve2, String reserve3) {

		boolean result = false;
		boolean isExist = false;

		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.setUrl(url);
		downloadInfo.setPath(path);
		downloadInfo.setId(id);
		downloadInfo.setReserve1(reserve1);
		downloadInfo.setReserve2(reserve2);
		downloadInfo.setReserve3(reserve3);
		downloadInfo.setState(state);

		// Each queue is scanned under its own monitor, the same monitor the listener callbacks and
		// delete methods take.
		synchronized (downloadQueue) {
			if (downloadQueue.size() > 0){
				for (DownloadInfo downloadInfoTemp : downloadQueue) {
					if (downloadInfoTemp != null && downloadInfoTemp.getId() != null) {
						if (downloadInfoTemp.getId().equals(id)) {
							isExist = true;
							result = false;
							break;
						}
					}
				}
			}
		}

		synchronized (waitQueue) {
			if (waitQueue.size() > 0){
				for (DownloadInfo downloadInfoTemp : waitQueue) {
					if (downloadInfoTemp != null && downloadInfoTemp.getId() != null) {
						if (downloadInfoTemp.getId().equals(id)) {
							isExist = true;
							result = false;
							break;
						}
					}
				}
			}
		}

		if (!isExist) {
			if (waitQueue.add(downloadInfo)) {

                Log.i(TAG, "入数据库 id=" + downloadInfo.getId() + ":url=" + downloadInfo.getUrl() + ":path=" + downloadInfo.getPath());

				DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
				if (downloadInfoDao != null) {
					downloadInfoDao.insert(downloadInfo);
				}

				Intent intent = new Intent("com.letv.downloadresult");
				intent.putExtra("state", 10);
				intent.putExtra("id", id);
				sendBroadcast(intent);

				result = true;
			}
		}
		return result;
	}

	/**
	 * Appends without the duplicate check, DAO insert, broadcast or wake-up that the other add
	 * overload performs.
	 */
	public boolean add(DownloadInfo downloaderInfo) {
		return waitQueue.add(downloaderInfo);
	}

	// 开始一个下载任务
	public void startDownloadTask() {
		// take blocks while waitQueue is empty; the daemon only calls this after seeing it
		// non-empty. The task goes into downloadQueue before the download starts, so the daemon's
		// next check sees a running task and the listener callbacks can find it by id.
		try {
			DownloadInfo downloadInfo = null;
			downloadInfo = waitQueue.take(); // 从队列头部获取并移除
			if (downloadInfo != null) {
				downloadQueue.add(downloadInfo); // 插入下载中队列
				Downloader downloader = Downloader.getInstance();

				Log.i(TAG, "开下载线程 id=" + downloadInfo.getId() + ":url=" + downloadInfo.getUrl() + ":path=" + downloadInfo.getPath());

				DownloaderCallback downloaderlistener = new DownloaderListener();
				downloader.download(downloadInfo.getUrl(), downloadInfo.getPath(), downloadInfo.getId(), downloaderlistener);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void removeDownloadTask() {
	}

	/**
	 * Called from DaemonThread.run, which already holds the thread object's monitor; the nested
	 * synchronized re-enters it, and wait releases it until threadWakeup notifies.
	 */
	public void threadSleep() {
		if(mDaemonThread!=null) {
			try {
				synchronized (mDaemonThread) {
					mDaemonThread.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called after every change that can let a waiting task start: a task is queued, a running
	 * task finishes, fails or is cancelled, or a waiting task is deleted.
	 */
	public void threadWakeup() {
		if(mDaemonThread!=null) {
			Log.i(TAG, "wakeup ++");
			synchronized (mDaemonThread) {
				mDaemonThread.notify();
			}
			Log.i(TAG, "wakeup --");
		}
	}

	/**
	 * 守护线程
	 */
	private class DaemonThread extends Thread {
		@Override
		public void run() {
			while (true) {
				// The queues are checked under the lock that threadWakeup takes, so a wake-up sent
				// between the check and the wait is not lost.
				synchronized (this) {
					// Starts a task only when something is waiting and nothing is running. For
					// example, waitQueue 2 and downloadQueue 0 starts one task; the next pass sees
					// downloadQueue 1 and sleeps until a callback removes that task and wakes it.
					if (!(waitQueue.size() > 0 && downloadQueue!=null && downloadQueue.size() < 1)) {
						Log.i(TAG, "outSleep ++ waitSize:" +waitQueue.size() +  "downloadSize:"+downloadQueue.size());
						threadSleep();
						Log.i(TAG, "outSleep --");
					} else {
						startDownloadTask();
					}
				}
			}
		}
	}

	/**
	 * 异步下载监听器
	 *
	 */
	class DownloaderListener implements DownloaderCallback {

		/**
		 * Saves the sizes with state 2, then broadcasts progress only if the id is still in
		 * downloadQueue. The reserve values come from the in-memory entry, not from the callback.
		 */
		@Override
		public void onDownloading(String id, long filesize, long cursize) {

			Log.i(TAG, id + "IN下载状态"+"文件长度=" + filesize +":已下载长度=" + cursize);

			DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
			if (downloadInfoDao != null) {
				downloadInfoDao.update(id, filesize, cursize, 2);
			}


			synchronized (downloadQueue) {
				if (downloadQueue != null && downloadQueue.size() > 0) {
					for (DownloadInfo downloadInfo : downloadQueue) {
						if (id.equals(downloadInfo.getId())) {
							downloadInfo.setCurSize(cursize);
							downloadInfo.setFileSize(filesize);
							downloadInfo.setState(2);

							Intent intent = new Intent("com.letv.downloadprocess");
							intent.putExtra("state", 2);
							intent.putExtra("id", id);
							intent.putExtra("cursize", cursize);
							intent.putExtra("filesize", filesize);
							intent.putExtra("reserve1", downloadInfo.getReserve1());
							intent.putExtra("reserve2", downloadInfo.getReserve2());
							intent.putExtra("reserve3", downloadInfo.getReserve3());

							sendBroadcast(intent);
						}
					}
				}
			}

		}

		/**
		 * Records and broadcasts state 3 but leaves the task in downloadQueue and does not wake
		 * the daemon, so no other task starts while it is paused.
		 */
		@Override
		public void onPause(String id, long filesize, long cursize) {

			Log.i(TAG, "onPause");

			DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
			if (downloadInfoDao != null) {
				downloadInfoDao.update(id, filesize, cursize, 3);
			}

			Intent intent = new Intent("com.letv.downloadresult");
			intent.putExtra("state", 3);
			intent.putExtra("id", id);
			sendBroadcast(intent);

		}

		/**
		 * The DAO update, the broadcast with state 4 and path, and the wake-up happen only if
		 * remove succeeds, so a second report for the same id does nothing.
		 */
		@Override
		public void onFinished(String id, long filesize, long cursize) {
			Log.i(TAG, id + "任务线程处于完成状态");

			synchronized (downloadQueue) {
				if (downloadQueue != null && downloadQueue.size() > 0) {
					for (DownloadInfo downloadInfo : downloadQueue) {
						if (id.equals(downloadInfo.getId())) {

							if (downloadQueue.remove(downloadInfo)) {

								DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
								if (downloadInfoDao != null) {
									downloadInfoDao.update(id, filesize, cursize, 4);
								}

								Intent intent = new Intent("com.letv.downloadresult");
								intent.putExtra("state", 4);
								intent.putExtra("id", id);
								intent.putExtra("filesize", filesize);
								intent.putExtra("cursize", cursize);
								intent.putExtra("path", downloadInfo.getPath());
								intent.putExtra("reserve1", downloadInfo.getReserve1());
								intent.putExtra("reserve2", downloadInfo.getReserve2());
								intent.putExtra("reserve3", downloadInfo.getReserve3());

								sendBroadcast(intent);

								threadWakeup();
							}

						}
					}
				}
			}

		}

		/**
		 * Same removal pattern as onFinished, but stores state 5, and the broadcast carries no
		 * sizes or path.
		 */
		@Override
		public void onFailed(String id, long filesize, long cursize) {
			Log.i(TAG, "onFailed");

			synchronized (downloadQueue) {
				if (downloadQueue != null && downloadQueue.size() > 0) {
					for (DownloadInfo downloadInfo : downloadQueue) {
						if (id.equals(downloadInfo.getId())) {

							if (downloadQueue.remove(downloadInfo)) {

								DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
								if (downloadInfoDao != null) {
									downloadInfoDao.update(id, filesize, cursize, 5);
								}

								Intent intent = new Intent("com.letv.downloadresult");
								intent.putExtra("id", id);
								intent.putExtra("state", 5);
								intent.putExtra("reserve1", downloadInfo.getReserve1());
								intent.putExtra("reserve2", downloadInfo.getReserve2());
								intent.putExtra("reserve3", downloadInfo.getReserve3());
								sendBroadcast(intent);

								threadWakeup();
							}
						}
					}
				}
			}

		}

		/**
		 * Unlike finish and failure, this deletes the DAO record and the partly written file at
		 * path (when path is non-null) before broadcasting state 7.
		 */
		@Override
		public void onCancel(String id, long filelen, long curlen, String path) {
			Log.i(TAG, id + "任务线程处于取消状态" + ":文件长度=" + filelen +":已下载长度=" + curlen);

			synchronized (downloadQueue) {
				if (downloadQueue != null && downloadQueue.size() > 0) {
					for (DownloadInfo downloadInfo : downloadQueue) {
						if (id.equals(downloadInfo.getId())) {

							if (downloadQueue.remove(downloadInfo)) {

								DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
								if (downloadInfoDao != null) {
									downloadInfoDao.delete(id);
								}

								if (path != null) {
								boolean b = Utils.deleteFile(path);
								Log.i(TAG, "删除了APK，地址："+path+",结果状态："+b);
								}

								Intent intent = new Intent("com.letv.downloadresult");
								intent.putExtra("id", id);
								intent.putExtra("state", 7);
								intent.putExtra("filesize", filelen);
								intent.putExtra("cursize", curlen);
								intent.putExtra("reserve1", downloadInfo.getReserve1());
								intent.putExtra("reserve2", downloadInfo.getReserve2());
								intent.putExtra("reserve3", downloadInfo.getReserve3());

								sendBroadcast(intent);

								threadWakeup();
							}


						}
					}
				}
			}

		}

	}

	/**
	 * 服务广播接收者
	 *
	 */
	public class MyServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A missing cmd extra defaults to -1 and is ignored, as is any cmd other than 0, 1 or
			// 2.
			if ("com.letv.downloadmanager".equals(intent.getAction())) {
				int cmd = intent.getIntExtra("cmd", -1);
				if (-1 != cmd) {

					String id = intent.getStringExtra("id");


					switch (cmd) {
					case 0: {
						String url = intent.getStringExtra("url");
						String path = intent.getStringExtra("path");
						String reserve1 = intent.getStringExtra("reserve1");
						String reserve2 = intent.getStringExtra("reserve2");
						String reserve3 = intent.getStringExtra("reserve3");

						// A request lacking id, url or path is dropped silently. On success,
						// receivers see state 10 from add and then state 1 with filesize 100 and
						// cursize 0.
						if (id != null && url != null && path != null) {
							boolean result = add(id, url, path, 1, reserve1, reserve2, reserve3);
							if (result) {
								Log.i(TAG, id + "反馈此任务线程处于等待状态");
								Intent intent_result = new Intent("com.letv.downloadresult");
								intent_result.putExtra("id", id);
								intent_result.putExtra("state", 1);
								intent_result.putExtra("filesize", 100L);
								intent_result.putExtra("cursize", 0L);
								intent_result.putExtra("reserve1", reserve1);
								intent_result.putExtra("reserve2", reserve2);
								intent_result.putExtra("reserve3", reserve3);
								sendBroadcast(intent_result);

								threadWakeup();

							} else {
								// Reached when the id is already queued or running; the sender
								// gets state 5 for that id.
								Log.i(TAG, id + "添加任务失败");
								Intent intent_retry = new Intent("com.letv.downloadresult");
								intent_retry.putExtra("id", id);
								intent_retry.putExtra("state", 5);
								intent_retry.putExtra("filesize", 100L);
								intent_retry.putExtra("cursize", 0L);
								intent_retry.putExtra("reserve1", reserve1);
								intent_retry.putExtra("reserve2", reserve2);
								intent_retry.putExtra("reserve3", reserve3);
								sendBroadcast(intent_retry);
							}
						}
					}
						break;
					case 1:
						if(id!=null) {
							onDelete(id);
						}
						break;
					case 2:
						// Runs even when id is absent; this command does not use id.
						Log.i(TAG, id + "DOWNLOAD_CMD_DELETEALL");
						onDeleteAll();
						break;
					}
				}
			}
		}
	}

	/**
	 * Waiting tasks are dropped from the queue and the DAO without any broadcast. Running tasks
	 * are only asked to stop through Downloader, and their DAO records are deleted here.
	 */
	private void onDeleteAll() {
		synchronized (waitQueue) {
			if (waitQueue.size() > 0) {
				for (DownloadInfo downloadInfo : waitQueue) {
					waitQueue.remove(downloadInfo);
					DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
					if (downloadInfoDao != null) {
						downloadInfoDao.delete(downloadInfo.getId());
					}
				}
			}
		}
		synchronized (downloadQueue) {
			if (downloadQueue.size() > 0) {
				Downloader downloader = Downloader.getInstance();
				// Each task leaves downloadQueue in onCancel, which also deletes its file and
				// reports it.
				for (DownloadInfo downloadInfo : downloadQueue) {
					downloader.stop(downloadInfo.getId());

					DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
					if (downloadInfoDao != null) {
						downloadInfoDao.delete(downloadInfo.getId());
					}

				}
			}
		}
	}
	/**
	 * A waiting task is removed, deleted from the DAO and reported as state 7 with its stored
	 * sizes and path, then the daemon is woken. A running task is only asked to stop; removing and
	 * reporting it is left to the listener callbacks. An unknown id changes nothing.
	 */
	private void onDelete(String id) {
		DownloadInfo downloadInfo_wait = null;
		synchronized (waitQueue) {
			if (waitQueue.size() > 0) {
				for (DownloadInfo downloadInfo : waitQueue) {
					if (id.equals(downloadInfo.getId())) {
						downloadInfo_wait = downloadInfo;
						break;
					}
				}
				if (downloadInfo_wait != null) {
					waitQueue.remove(downloadInfo_wait);
					DownloadInfoDao downloadInfoDao = DownloadInfoDao.getInstance(getApplicationContext());
					if (downloadInfoDao != null) {
						downloadInfoDao.delete(id);
					}

					Intent intent = new Intent("com.letv.downloadresult");
					intent.putExtra("state", 7);
					intent.putExtra("id", downloadInfo_wait.getId());
					intent.putExtra("filesize", downloadInfo_wait.getFileSize());
					intent.putExtra("cursize", downloadInfo_wait.getCurSize());
					intent.putExtra("path", downloadInfo_wait.getPath());
					intent.putExtra("reserve1", downloadInfo_wait.getReserve1());
					intent.putExtra("reserve2", downloadInfo_wait.getReserve2());
					intent.putExtra("reserve3", downloadInfo_wait.getReserve3());
					sendBroadcast(intent);
					threadWakeup();
					return;
				}
			}
		}
		DownloadInfo downloadInfo_Running = null;

		synchronized (downloadQueue) {
			if (downloadQueue.size() > 0) {
				for (DownloadInfo downloadInfo : downloadQueue) {
					if (id.equals(downloadInfo.getId())) {
						downloadInfo_Running = downloadInfo;
						break;
					}
				}
				if (downloadInfo_Running != null) {
					Downloader downloader = Downloader.getInstance();
					downloader.stop(id);
				}
			}
		}
	}

	/**
	 * Returns a new list of the same DownloadInfo objects, waiting tasks first and then the
	 * running one; the list is empty when both queues are empty.
	 */
	public static ArrayList<DownloadInfo> getAll() {
		ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();

		synchronized (waitQueue) {
			if (waitQueue.size() > 0) {
				for (DownloadInfo downloadInfoW : waitQueue) {
					list.add(downloadInfoW);
				}
			}
		}
		synchronized (downloadQueue) {
			if (downloadQueue.size() > 0) {
				for (DownloadInfo downloadInfoD : downloadQueue) {
					list.add(downloadInfoD);
				}
				return list;
			}
		}
		return list;
	}
}
