/*
 * Turns DownloadThread's messages into screen updates on the thread whose looper the handler was
 * created with. Message 0 refreshes the percentage. Message 1 checks the finished package and then
 * either launches the installer or falls back to normal start-up. Message 2 shows a retry-or-exit
 * dialog. The handler reads the byte counts and apkFile written by DownloadThread, and it clears
 * the activity's downloading flag after both completion and failure.
 */
package com.letv.tvos.appstore.appmodule.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.GuideActivity;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

final class ProgressHandler extends Handler
{
	final UpdateProgressFragment fragment;

	ProgressHandler(UpdateProgressFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	/**
	 * Returns true only when both the archive at archivePath and the running app report a
	 * non-empty signature list and the two lists hold the same set of signatures; the set
	 * comparison ignores order and repeats. Any exception, such as the app's own package not being
	 * found, yields false.
	 */
	private static boolean hasSameSignatures(Context context, String archivePath)
	{
		try
		{
			PackageManager packageManager = context.getPackageManager();
			PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
					|| installedInfo == null || installedInfo.signatures == null || installedInfo.signatures.length == 0)
			{
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)).equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
	}
	
	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what)
		{
		case 0:
			// Float division and then truncation: 512000 of 2048000 bytes gives 25, and 1000 of
			// 2048000 gives 0; values of 5 or less leave the bar and the connecting text
			// untouched.
			int progress = (int)(((float)fragment.downloadedBytes / (float)fragment.totalBytes) * 100);
			if(progress > 5)
			{
				fragment.progressBar.setProgress(progress);
				fragment.progressText.setText(((int)(((float)fragment.downloadedBytes / (float)fragment.totalBytes) * 100)) + "%");
			}
			break;
		case 1:
			fragment.progressText.setText("100%");
			fragment.progressBar.setProgress(Float.valueOf(100F).intValue());
			// If the file is missing, nothing is installed and only the downloading flag is
			// cleared below.
			if(fragment.apkFile.exists())
            {
				// A downloaded package with a different package name or signing certificate counts as hijacked
				if ((!AppUtils.getArchivePackageName(fragment.activity, fragment.apkFile.toString()).equals("") && !AppUtils.getArchivePackageName(fragment.activity, fragment.apkFile.toString()).equals(fragment.activity.getPackageName()))
						|| !hasSameSignatures(fragment.activity, fragment.apkFile.getAbsolutePath())) {
					// Reached when the archive names a different non-empty package or the
					// signatures differ; an empty package name passes the name test and leaves the
					// decision to hasSameSignatures.
					HashMap<String, String> hashMap = new HashMap<String, String>();
			        hashMap.put("packageName", fragment.activity.getPackageName());
			        hashMap.put("name", fragment.getResources().getString(R.string.app_name));
			        hashMap.put("hijackAppPkg", AppUtils.getArchivePackageName(fragment.activity, fragment.apkFile.toString()));
					StatisticsUtil.trackEvent(fragment.activity, "hijack", hashMap);
					Toast.makeText(fragment.getActivity(), AndroidApplication.instance.getResources().getString(R.string.update_failed_hijack), Toast.LENGTH_SHORT).show();
		            // A mandatory update that fails the check closes the activity; otherwise
		            // start-up continues as if the update had been declined, with the same routing
		            // as UpdateActivity's decline button.
		            if(fragment.updateInfo.force)
		            {
		                fragment.activity.finish();
		            }
		            else
		            {
		                AppPreferences.init();
		                if(AppPreferences.getFirstLoading4())
		                {
		                    // A null channel id counts as empty. On first loading, one particular
		                    // channel goes straight to MainActivity and keeps the first-loading
		                    // flag set; any other channel clears the flag and opens GuideActivity.
		                    String s = ChannelInfo.getCpid(AndroidApplication.instance);
		                    if(s == null)
		                    {
		                        s = "";
		                    }  
		                    if(s.equals("hk-letv"))
		                    { 
		                	    fragment.startActivity(new Intent(fragment.activity, MainActivity.class));
			                    fragment.activity.finish();
		                    } else {
		                	    AppPreferences.init();
		                	    AppPreferences.setFirstLoading4(Boolean.valueOf(false));
			                    fragment.startActivity(new Intent(fragment.activity, GuideActivity.class));
		                        fragment.activity.finish();
		                    }
		                }
		                else
		                {
		            	    fragment.startActivity(new Intent(fragment.activity, MainActivity.class));
		                    fragment.activity.finish();
		                }
		            }
				} else {
					Uri uri = Uri.fromFile(this.fragment.apkFile);
		            // Opens the file with the package-archive MIME type so a system installer
		            // handles it; the extras are passed along unchanged to whatever activity
		            // receives the intent.
		            Intent intent = new Intent("android.intent.action.VIEW");
		            intent.setDataAndType(uri, "application/vnd.android.package-archive");
		            intent.putExtra("install&start&param", 11);
		            intent.putExtra("CLIENT_NAME", this.fragment.activity.getPackageName());
		            intent.putExtra("SECRET_KEY", AppUtils.getInstallId(this.fragment.activity));
		            intent.putExtra("LAUNCH_NOW", "true");
		            this.fragment.activity.startActivity(intent);
		            this.fragment.activity.finish();
				}
            }
			// Cleared on both outcomes of message 1, so onBackPressed is no longer blocked by the
			// download.
			fragment.activity.setDownloading(false);
			break;
		case 2:
			fragment.activity.setDownloading(false);
			// getActivity is null once the fragment is detached, so the dialog is only built while
			// it is attached; a failing show() is only logged.
			if(fragment.getActivity() != null)
            {
				ConfirmDialog2 confirmDialog = new ConfirmDialog2(fragment.getActivity(), Boolean.valueOf(true), R.drawable.update_title_icon, fragment.getResources().getString(R.string.progress_error), 
	                            fragment.getResources().getString(R.string.progress_notice), fragment.getResources().getString(R.string.progress_retry), fragment.getResources().getString(R.string.progress_exit));
	                    confirmDialog.setListener(new ProgressErrorListener(this, confirmDialog));
	                   
	                    try
	                    {
	                        confirmDialog.show();
	                    }
	                    catch(Exception exception)
	                    {
	                        exception.printStackTrace();
	                    }
            }
        	break;
		}	
	}
}
