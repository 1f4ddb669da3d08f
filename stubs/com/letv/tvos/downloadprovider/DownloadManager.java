/*
 * Stand-in for the TV's download library (com.letv.tvos.downloadprovider), which can't be had:
 * the client of the download table that DownloadProvider keeps and works through. Rows carry the
 * columns of android.app.DownloadManager that the app reads (_id, status, user_id = the request's
 * description, bytes_so_far, total_size, local_uri, media_type); each client sees the rows of its
 * own package. When a download ends the provider broadcasts "<package>.DOWNLOAD_COMPLETE" with
 * the long extra "extra_download_id".
 */
package com.letv.tvos.downloadprovider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager {

	static final Uri CONTENT_URI = Uri.parse("content://" + DownloadProvider.AUTHORITY + "/downloads");

	/** The description starts with the package name, then this separator. */
	static final String SEPARATOR = "_________";

	static final Map<String, DownloadAppInfo> appInfos = new HashMap<String, DownloadAppInfo>();

	private final ContentResolver resolver;
	private final String packageName;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/** Returns the id of the new download, or -1 when it could not be stored. */
	public long enqueue(DownloadRequest request) {
		ContentValues values = new ContentValues();
		values.put(DownloadProvider.COLUMN_URI, request.uri.toString());
		values.put("user_id", request.description);
		values.put(DownloadProvider.COLUMN_DIR, request.destinationDir.getAbsolutePath());
		values.put(DownloadProvider.COLUMN_PACKAGE, packageName);
		Uri row = resolver.insert(CONTENT_URI, values);
		if (row == null) {
			return -1L;
		}
		String pkg = packageOf(request.description);
		if (pkg != null) {
			appInfos.put(pkg, new DownloadAppInfo());
		}
		return ContentUris.parseId(row);
	}

	public Cursor query(DownloadQuery query) {
		StringBuilder selection = new StringBuilder(DownloadProvider.COLUMN_PACKAGE + "=?");
		List<String> args = new ArrayList<String>();
		args.add(packageName);
		if (query.id != -1L) {
			selection.append(" AND _id=?");
			args.add(String.valueOf(query.id));
		}
		if (query.statusFlags != 0) {
			selection.append(" AND (status & CAST(? AS INTEGER))!=0");
			args.add(String.valueOf(query.statusFlags));
		}
		return resolver.query(CONTENT_URI, null, selection.toString(), args.toArray(new String[args.size()]), "_id");
	}

	/** Runs the query on the main thread later and hands the cursor to the callback. */
	public void queryAsync(final DownloadQuery query, final DownloadQueryCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.onQueryComplete(DownloadManager.this, query(query));
			}
		});
	}

	/** Stops the downloads, deletes their files and rows; returns how many rows went. */
	public int remove(long... ids) {
		if (ids == null || ids.length == 0) {
			return 0;
		}
		return resolver.delete(CONTENT_URI, idSelection(ids), idArgs(ids));
	}

	/** Starts the paused downloads again, from where they stopped. */
	public void resumeDownloads(long[] ids) {
		if (ids == null || ids.length == 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("status", DownloadProvider.STATUS_PENDING);
		String[] args = idArgs(ids);
		String[] pausedArgs = new String[args.length + 1];
		System.arraycopy(args, 0, pausedArgs, 0, args.length);
		pausedArgs[args.length] = String.valueOf(DownloadProvider.STATUS_PAUSED);
		resolver.update(CONTENT_URI, values, idSelection(ids) + " AND status=?", pausedArgs);
	}

	public Map<String, DownloadAppInfo> getAppInfos() {
		return appInfos;
	}

	/** The downloads not yet ended (pending, running or paused): package name to download id. */
	public Map<String, Long> getTasks() {
		Map<String, Long> tasks = new HashMap<String, Long>();
		Cursor cursor = query(new DownloadQuery().setFilterByStatus(DownloadProvider.STATUS_PENDING
				| DownloadProvider.STATUS_RUNNING | DownloadProvider.STATUS_PAUSED));
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String pkg = packageOf(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
				if (pkg != null) {
					tasks.put(pkg, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				}
			}
			cursor.close();
		}
		return tasks;
	}

	static String packageOf(String description) {
		if (description == null || !description.contains(SEPARATOR)) {
			return null;
		}
		return description.substring(0, description.indexOf(SEPARATOR));
	}

	private static String idSelection(long[] ids) {
		StringBuilder selection = new StringBuilder("_id IN (");
		for (int i = 0; i < ids.length; i++) {
			selection.append(i == 0 ? "?" : ",?");
		}
		return selection.append(")").toString();
	}

	private static String[] idArgs(long[] ids) {
		String[] args = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			args[i] = String.valueOf(ids[i]);
		}
		return args;
	}
}
