/*
 * Handles the result of a download query. From the first cursor row it derives the package name
 * out of the user_id column through DownloadHelper and reads the status, then updates the owning
 * receiver's fragment and refreshes its adapter if one exists. The finally block closes the cursor
 * even when a column lookup throws.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.database.Cursor;
import android.util.Log;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQueryCallback;

final class DownloadCompleteHandler implements DownloadQueryCallback{

    DownloadCompleteHandler(DownloadCompleteReceiver downloadCompleteReceiver) {
		owner = downloadCompleteReceiver;
	}

	/**
	 * Receiver whose fragment holds the download map and adapter acted on here.
	 */
	final DownloadCompleteReceiver owner;
	@Override
	public void onQueryComplete(DownloadManager manager, Cursor cursor) {
	    try {
	        // Only the first row is read; a null or empty cursor leaves the fragment untouched.
	        if (cursor != null && cursor.moveToFirst()) {
	            DownloadHelper helper=DownloadHelper.getInstance(owner.fragment.getActivity());
	            String packageName = helper.parsePackageName(cursor.getString(cursor.getColumnIndexOrThrow("user_id")));
	            int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
	            // Status 8 acts only on packages the fragment tracks in downloads. Any other
	            // status goes to removePackage for every package, tracked or not.
	            if (status == 8) {
	                if (owner.fragment.downloads != null && owner.fragment.downloads.containsKey(packageName)) {
	                    if(AppConfig2.debug) Log.e("AppInstallFragment",packageName+" onReceive下载完成");
	                    // When the fragment supports install it requeries all downloads rather
	                    // than dropping just this package.
	                    if (owner.fragment.supportsInstall) {
	                        owner.fragment.queryDownloads();
	                    } else {
	                        owner.fragment.removePackage(packageName);
	                    }
	                    if (owner.fragment.adapter != null) {
	                    	owner.fragment.refreshAdapter();
	                    }
	                }
	            } else {
	                owner.fragment.removePackage(packageName);
	                if (owner.fragment.adapter != null) {
	                    owner.fragment.refreshAdapter();
	                }
	            }
	        }
	    } finally {
	        if (cursor != null) {
	            cursor.close();
	        }
	    }
	}


}
