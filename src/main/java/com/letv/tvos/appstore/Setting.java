package com.letv.tvos.appstore;

public class Setting {

	/**
	 * With a value of 1, downloads run one at a time.
	 */
	public static final int MAX_TASKS = 1; // 下载任务队列中支持的最大的下载任务数

	/**
	 * Values 0 to 9 follow a download from request through install. STATE_INIT (-1) and
	 * STATE_ADD_SUCCESS (10) lie outside that run.
	 */
	public static final int STATE_REQUEST_DOWNLOAD = 0;
	public static final int STATE_WAIT = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_FINISHED = 4;
	public static final int STATE_FAILED = 5;
	public static final int STATE_CANCEL = 6;
	public static final int STATE_CANCELED = 7;
	public static final int STATE_INSTALL = 8;
	public static final int STATE_INSTALLED = 9;
	public static final int NOTIFY_TIME = 750;
	
	
	public static final int STATE_INIT = -1;
	public static final int STATE_ADD_SUCCESS = 10;

	/**
	 * 40960 bytes is 40 × 1024, so each block buffer is 40 KiB.
	 */
	public static final int BLOCK_BUFFER_SIZE = 40960;
	public static final int BLOCK_READ_TIMEOUT = 10000; // 下载块的读取超时
	public static final int NET_CONNECT_TIMEOUT = 6000;
	public static final int MANAGER_SLEEP_TIME = 500;

	// 下载命令：添加、删除、全部删除
	public static final int DOWNLOAD_CMD_ADD = 0;
	/**
	 * Command codes must stay distinct from DOWNLOAD_CMD_ADD (0) and from each other.
	 */
	public static final int DOWNLOAD_CMD_DELETE = 1;
	public static final int DOWNLOAD_CMD_DELETEALL = 2;

	// 下载广播的action及数据键
	public static final String DOWNLOAD_ACTION = "com.letv.downloadmanager";
	public static final String DOWNLOAD_ACTION_PROCESS = "com.letv.downloadprocess";
	public static final String DOWNLOAD_ACTION_RESULT = "com.letv.downloadresult";
	public static final String DOWNLOAD_CMD = "cmd";
	public static final String DOWNLOAD_CURSIZE = "cursize";
	public static final String DOWNLOAD_FILESIZE = "filesize";
	public static final String DOWNLOAD_ID = "id";

	public static final String DOWNLOAD_PATH = "path";
	public static final String DOWNLOAD_RESERVE1 = "reserve1";
	public static final String DOWNLOAD_RESERVE2 = "reserve2";
	public static final String DOWNLOAD_RESERVE3 = "reserve3";
	public static final String DOWNLOAD_STATE = "state";
	public static final String DOWNLOAD_URL = "url";
	
	/**
	 * 安装应用时是用正常安装还是静默安装
	 */
	public static final int INSTALL_MODE_NORMAL = 0;
	/**
	 * These have the same values as Constants.NORMAL_INSTALL and Constants.QUIET_INSTALL.
	 */
	public static final int INSTALL_MODE_QUIET = 1;
}
