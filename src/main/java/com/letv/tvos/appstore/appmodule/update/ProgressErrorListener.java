/*
 * Handles the buttons of the download-error dialog shown by ProgressHandler: retry starts a new
 * DownloadThread for the same fragment, while exit or back closes the update activity.
 */
package com.letv.tvos.appstore.appmodule.update;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.UrlUtil;
import com.letv.tvos.appstore.widget.CancelableConfirmListener;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class ProgressErrorListener implements CancelableConfirmListener
{
	final ProgressHandler handler;
	final ConfirmDialog2 dialog;

	ProgressErrorListener(ProgressHandler handler, ConfirmDialog2 dialog)
	{
		this.handler = handler;
		this.dialog = dialog;
	}

	// Retry: restarts the download
	@Override
	public final void onPositive()
	{
	    // Uses the same directory and file name as UpdateProgressFragment.onStart, so a retry
	    // writes to the same file, which DownloadThread deletes first; a null directory ends the
	    // activity instead.
	    String dir = DeviceUtil.getDownloadDir(handler.fragment.activity);
	    if(dir != null)
	    {
	    	handler.fragment.downloadThread = new DownloadThread(handler.fragment, dir, "letv_store" + handler.fragment.updateInfo.versionCode + UrlUtil.toFileNamePart(handler.fragment.updateInfo.downloadUrl) + ".apk", handler.fragment.updateInfo.downloadUrl);
	    	handler.fragment.progressText.setText(this.handler.fragment.getResources().getString(R.string.now_link));
	    	// The bar stays at 0 until ProgressHandler sees more than 5 percent.
	    	handler.fragment.progressBar.setProgress(0);
	    	handler.fragment.downloadThread.start();
	    	handler.fragment.activity.setDownloading(true);
	    }
	    else
	    {
	    	handler.fragment.activity.finish();
	    }
	    try
	    {
	        dialog.dismiss();
	    }
	    catch(Exception exception1)
	    {
	        exception1.printStackTrace();
	    }
	}

	@Override
	public final void onNegative()
	{
	    try
	    {
	        dialog.dismiss();
	    }
	    catch(Exception exception)
	    {
	        exception.printStackTrace();
	    }
	    handler.fragment.activity.finish();
	}

	/**
	 * Back closes the activity without dismissing the dialog.
	 */
	@Override
	public final void onBack() {
		handler.fragment.activity.finish();
	}
}
