/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * one download to enqueue: the source, the description (kept in the user_id column) and the
 * folder that the file goes to (named after the last segment of the url).
 */
package com.letv.tvos.downloadprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DownloadRequest {

	final Uri uri;
	String description;
	File destinationDir;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** a public folder of the external storage, e.g. Environment.DIRECTORY_DOWNLOADS */
	public void setDestinationDir(String dirType, String subPath) {
		destinationDir = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
	}

	public void setDestinationRoot(String root, String subPath) {
		destinationDir = new File(root, subPath);
	}

	public void setDestinationContextDir(Context context, String subPath) {
		destinationDir = new File(context.getFilesDir(), subPath);
	}

	/** The stand-in shows no notification; the screens show the progress. */
	public void setNotificationVisible(boolean visible) {
	}
}
