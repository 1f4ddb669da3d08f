/*
 * Stand-in for the download service behind the TV's download library
 * (com.letv.tvos.downloadprovider), which can't be had: a ContentProvider over an SQLite table of
 * downloads that fetches each pending row over HTTP (resuming with a Range request), keeps
 * status, sizes and media type up to date, notifies the cursors of the table and broadcasts
 * "<package>.DOWNLOAD_COMPLETE" with "extra_download_id" when a download succeeds or fails.
 * A download cut off after some bytes is paused (resumeDownloads goes on with it); an HTTP error,
 * or a failure before any byte, fails it. Rows still running when the process ended are paused.
 */
package com.letv.tvos.downloadprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

public class DownloadProvider extends ContentProvider {

	static final String AUTHORITY = "com.letv.tvos.downloadprovider";
	static final String COLUMN_URI = "uri";
	static final String COLUMN_DIR = "dest_dir";
	static final String COLUMN_PACKAGE = "package";

	static final int STATUS_PENDING = 1;
	static final int STATUS_RUNNING = 2;
	static final int STATUS_PAUSED = 4;
	static final int STATUS_SUCCESSFUL = 8;
	static final int STATUS_FAILED = 16;

	private static final String TABLE = "downloads";

	private SQLiteOpenHelper helper;
	private Handler mainHandler;
	/** ids of the downloads that a thread is working on */
	private final Set<Long> running = new HashSet<Long>();

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, user_id TEXT,"
						+ " dest_dir TEXT, package TEXT, status INTEGER, bytes_so_far INTEGER, total_size INTEGER,"
						+ " local_uri TEXT, media_type TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		mainHandler = new Handler(Looper.getMainLooper());
		ContentValues paused = new ContentValues();
		paused.put("status", STATUS_PAUSED);
		helper.getWritableDatabase().update(TABLE, paused, "status=? OR status=?",
				new String[] { String.valueOf(STATUS_PENDING), String.valueOf(STATUS_RUNNING) });
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), DownloadManager.CONTENT_URI);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The file is named after the last segment of the url, with a number added if it exists. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = new File(values.getAsString(COLUMN_DIR));
		dir.mkdirs();
		String name = Uri.parse(values.getAsString(COLUMN_URI)).getLastPathSegment();
		if (name == null || name.length() == 0) {
			name = "download";
		}
		File file = new File(dir, name);
		for (int i = 1; file.exists(); i++) {
			int dot = name.lastIndexOf('.');
			file = new File(dir, dot > 0 ? name.substring(0, dot) + "-" + i + name.substring(dot) : name + "-" + i);
		}
		ContentValues row = new ContentValues(values);
		row.put("status", STATUS_PENDING);
		row.put("bytes_so_far", 0L);
		row.put("total_size", -1L);
		row.put("local_uri", Uri.fromFile(file).toString());
		long id;
		synchronized (this) {
			// the file is taken at once, so that the next download of the same name gets another
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
			id = helper.getWritableDatabase().insert(TABLE, null, row);
		}
		if (id == -1L) {
			return null;
		}
		changed();
		startPending();
		return ContentUris.withAppendedId(DownloadManager.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		changed();
		startPending();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "local_uri" }, selection, selectionArgs, null, null, null);
		while (cursor.moveToNext()) {
			String local = cursor.getString(0);
			if (local != null) {
				new File(Uri.parse(local).getPath()).delete();
			}
		}
		cursor.close();
		int count = db.delete(TABLE, selection, selectionArgs);
		changed();
		return count;
	}

	private synchronized void startPending() {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "_id" }, "status=?",
				new String[] { String.valueOf(STATUS_PENDING) }, null, null, null);
		while (cursor.moveToNext()) {
			final long id = cursor.getLong(0);
			if (running.add(id)) {
				new Thread("download-" + id) {
					@Override
					public void run() {
						try {
							download(id);
						} finally {
							synchronized (DownloadProvider.this) {
								running.remove(id);
							}
						}
					}
				}.start();
			}
		}
		cursor.close();
	}

	private void download(long id) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "_id=?", new String[] { String.valueOf(id) },
				null, null, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return;
		}
		String source = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URI));
		String pkg = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PACKAGE));
		File file = new File(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("local_uri"))).getPath());
		long soFar = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
		cursor.close();
		if (!file.exists() || file.length() != soFar) {
			soFar = 0L;
		}
		ContentValues values = new ContentValues();
		values.put("status", STATUS_RUNNING);
		if (!set(id, values)) {
			return;
		}
		HttpURLConnection connection = null;
		int status;
		try {
			connection = (HttpURLConnection) new URL(source).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			if (soFar > 0) {
				connection.setRequestProperty("Range", "bytes=" + soFar + "-");
			}
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				soFar = 0L;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new HttpError();
			}
			long length = connection.getContentLength();
			String type = connection.getContentType();
			if (type != null && type.indexOf(';') >= 0) {
				type = type.substring(0, type.indexOf(';')).trim();
			}
			values.clear();
			values.put("total_size", length < 0 ? -1L : soFar + length);
			values.put("media_type", type);
			values.put("bytes_so_far", soFar);
			if (!set(id, values)) {
				return;
			}
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(file, soFar > 0);
			try {
				byte[] buffer = new byte[8192];
				long reported = System.currentTimeMillis();
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					soFar += n;
					if (System.currentTimeMillis() - reported >= 300) {
						reported = System.currentTimeMillis();
						values.clear();
						values.put("bytes_so_far", soFar);
						if (!set(id, values)) {
							return;
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			values.clear();
			values.put("bytes_so_far", soFar);
			if (length < 0) {
				values.put("total_size", soFar);
			}
			status = STATUS_SUCCESSFUL;
		} catch (HttpError e) {
			values.clear();
			status = STATUS_FAILED;
		} catch (IOException e) {
			values.clear();
			values.put("bytes_so_far", soFar);
			status = soFar > 0 ? STATUS_PAUSED : STATUS_FAILED;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		values.put("status", status);
		if (set(id, values) && status != STATUS_PAUSED) {
			Intent intent = new Intent(pkg + ".DOWNLOAD_COMPLETE");
			intent.setPackage(pkg);
			intent.putExtra("extra_download_id", id);
			getContext().sendBroadcast(intent);
		}
	}

	/** Writes the values to a running row; false when the row was removed meanwhile. */
	private boolean set(long id, ContentValues values) {
		int count = helper.getWritableDatabase().update(TABLE, values, "_id=?", new String[] { String.valueOf(id) });
		changed();
		return count > 0;
	}

	/** Cursors are told of changes on the main thread, where the screens' observers live. */
	private void changed() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				getContext().getContentResolver().notifyChange(DownloadManager.CONTENT_URI, null);
			}
		});
	}

	private static class HttpError extends IOException {
	}
}
