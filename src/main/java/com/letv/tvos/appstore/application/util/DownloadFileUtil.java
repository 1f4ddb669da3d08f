/*
 * Keeps track of downloaded files named after the URL's file name plus "__letv__" and the expected
 * size. It looks first in an app-private directory and then in a "letvstoreAdDownload" folder on
 * mounted external storage. getInstance must run before any other call, because every lookup reads
 * the static application context it stores. startDownload runs the work on a new DownloadThread,
 * while createOutputFile, executeGet and reportResult are package-level steps for choosing a
 * destination, issuing the GET and posting an outcome to the shared handler. A file is found only
 * when both URL and size match the ones used to name it.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.letv.tvos.appstore.R;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownloadFileUtil {

	/**
	 * Created eagerly at class load; getInstance only refreshes the static context and returns
	 * this same object.
	 */
	private final static DownloadFileUtil instance = new DownloadFileUtil();
	/**
	 * Receives every message posted by reportResult, each carrying a DownloadTask built from the
	 * download's details.
	 */
	Handler handler = new DownloadHandler(this);
	static Context appContext;
	
	private DownloadFileUtil() {}

	public static DownloadFileUtil getInstance(Context appContext) {
		// Storing the application context rather than the caller's keeps an activity passed in
		// from being held by this static field.
		DownloadFileUtil.appContext = appContext.getApplicationContext();
		return instance;
	}

	//外置存储的下载目录
	static File getExternalDownloadDir(){
		// Stays null when external storage is not mounted.
		File filesDir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&&Environment.getExternalStorageDirectory() != null) {
			File baseDir = Environment.getExternalStorageDirectory();
			filesDir = new File(baseDir, "letvstoreAdDownload");
			if (filesDir != null && !filesDir.exists()) {
				filesDir.mkdir();
			}
		}
		return filesDir;
	}
	
	//开启线程执行下载任务
	public final void startDownload(String audioUrl , long fileSize , ProgressCallback listener){
		new DownloadThread(this, audioUrl, fileSize, listener).start();
	}
	
	private final static String FOLDER_NAME = "letvstoreAdDownload";
	private static final String END = "__letv__";
	//判断文件是否下载
	public final  boolean isDownloaded(String audioUrl , long fileSize){
		// Example: a URL whose file name from FileNameUtil is a.apk, with size 1024, gives
		// a.apk__letv__1024.
		String audioFileName = FileNameUtil.getFileName(audioUrl)+END+fileSize;
		File parentDir = appContext.getDir(FOLDER_NAME, Context.MODE_PRIVATE);
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
		File saveFile = new File(parentDir, audioFileName);
		boolean isDowned = saveFile.exists();

		if (!isDowned){//若手机内部没有该文件，搜索外置存储
			File externalSaveDir = getExternalDownloadDir();
			File externalSaveFile = new File(externalSaveDir, audioFileName);
			isDowned = externalSaveFile.exists();
		}
		return isDowned;
	}
	
	/**
	 * Returns the absolute path of the internal copy if it exists, otherwise that of the external
	 * copy, otherwise null.
	 */
	public final String getFilePath(String audioUrl , long fileSize){
		String audioFileName = FileNameUtil.getFileName(audioUrl)+END+fileSize;
		File parentDir = appContext.getDir(FOLDER_NAME, Context.MODE_PRIVATE);
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
		File saveFile = new File(parentDir, audioFileName);
		String isDownedPath = null;
		if (saveFile.exists()){
			isDownedPath = saveFile.getAbsolutePath();
		}
		if(isDownedPath == null){
			File externalSaveDir = getExternalDownloadDir();
			File externalSaveFile = new File(externalSaveDir, audioFileName);
			if (externalSaveFile.exists()){
				isDownedPath = externalSaveFile.getAbsolutePath();
			}
			if (isDownedPath == null){
				isDownedPath = null;
			}
		}
		return isDownedPath;
	}

	//删除文件
	public final boolean deleteFile(String audioUrl , long fileSize){
		String audioFileName = FileNameUtil.getFileName(audioUrl)+END+fileSize;
		File parentDir = appContext.getDir(FOLDER_NAME, Context.MODE_PRIVATE);
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
		File saveFile = new File(parentDir, audioFileName);
	
		// Both locations are tried and the result is that of the last delete attempted, so an
		// existing external copy's outcome replaces the internal one; false is returned when
		// neither copy exists.
		boolean isDeleted = false;
		if (saveFile.exists()){
			File deleteFile = appContext.getDir(FOLDER_NAME, Context.MODE_PRIVATE);
			if (!deleteFile.exists()) {
				deleteFile.mkdir();
			}
			deleteFile = new File(deleteFile, audioFileName);
			try {
				isDeleted = deleteFile.delete();
			} catch (Exception e) {
				e.printStackTrace();		
			}
		}
		File externalSaveDir = getExternalDownloadDir();
		File externalSaveFile = new File(externalSaveDir, audioFileName);
		if (externalSaveFile.exists()){
			File deleteFile = getExternalDownloadDir();
			deleteFile = new File(deleteFile, audioFileName);
			try {
				isDeleted = deleteFile.delete();
			} catch (Exception e) {
				e.printStackTrace();		
			}
		}
		return isDeleted;
	}

	//生成保存文件，内部存储空间不足时改用外置存储
	File createOutputFile(String audioUrl, long fileSize, long requiredSize)
			throws GenerateSaveFileError {
		String audioFileName = FileNameUtil.getFileName(audioUrl)+END+fileSize;
		File parentDir = appContext.getDir(FOLDER_NAME, Context.MODE_PRIVATE);
		if (!parentDir.exists()) {
			parentDir.mkdir();
		}
		File saveFile = new File(parentDir, audioFileName);
		// requiredSize drives the space check while fileSize only shapes the name. The internal
		// location is preferred, and the external folder is tried only when internal space falls
		// short. GenerateSaveFileError carries the localized message when that also fails or
		// storage is not mounted.
		if (!hasEnoughSpace(saveFile, requiredSize)) {
			File externalSaveDir = getExternalDownloadDir();
			saveFile = new File(externalSaveDir, audioFileName);
			if (externalSaveDir == null || !hasEnoughSpace(saveFile, requiredSize)) {
				throw new GenerateSaveFileError(
						appContext.getResources().getString(R.string.no_enoungh_storage));
			}
		}
		return saveFile;
	}

	/**
	 * Returns null instead of throwing when the request fails with a protocol or I/O error, so
	 * callers must check for null.
	 */
	static HttpResponse executeGet(DefaultHttpClient client, String url) {
		HttpResponse response = null;
		try {
			HttpGet get = new HttpGet(url);
			response = client.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	//把下载信息发送给handler
	void reportResult(String audioUrl, File saveFile, long fileSize, int what,
			ProgressCallback listener) {
		// A null saveFile yields a null path, and what is passed through unchanged as the message
		// code.
		DownloadTask info = new DownloadTask(this);
		info.setUrl(audioUrl);
		info.setPath(saveFile == null ? null : saveFile.getAbsolutePath());
		info.setCallback(listener);
		info.setSize(fileSize);
		Message message = new Message();
		message.what = what;
		message.obj = info;
		handler.sendMessage(message);
	}

	private static boolean hasEnoughSpace(File path, long fileSize) {
		boolean hasEnoughSpace = false;
		// Only absolute paths are accepted; anything not starting with a slash raises
		// IllegalArgumentException.
		String filesystemRoot = path.getAbsolutePath();
		if (filesystemRoot == null || filesystemRoot.length() <= 0
				|| !filesystemRoot.startsWith("/")) {
			throw new IllegalArgumentException(
					"Cannot determine filesystem root for " + filesystemRoot);
		}
		// Drops the last segment so StatFs queries the filesystem of the containing directory.
		filesystemRoot = filesystemRoot.substring(0,
				filesystemRoot.lastIndexOf("/"));
		StatFs stat = new StatFs(new File(filesystemRoot).getPath());
		// Four blocks are held back as a margin. Example: 4096-byte blocks with 1000 available
		// give 996 × 4096 = 4,079,616 bytes, enough for a 4,000,000-byte request.
		long availableBlocks = (long) stat.getAvailableBlocks() - 4;
		long freeSpace = stat.getBlockSize() * availableBlocks;
		if (freeSpace >= fileSize) {
			hasEnoughSpace = true;
		}
		return hasEnoughSpace;
	}

	/**
	 * Checked error thrown by createOutputFile when neither internal nor external storage has room
	 * for the requested size.
	 */
	public static class GenerateSaveFileError extends Exception {

		private static final long serialVersionUID = 4293675292408637112L;

		public GenerateSaveFileError(String message) {
			super(message);
		}
	}
}
