/*
 * Queues app downloads with the download provider and removes finished entries by package.
 * enqueueDownload adds the store's version name and channel to each URL, packs package, file name,
 * app name and type into the request description, logs the attempt and sends a statistics event.
 * The parse methods split that packed string back apart. getInstance must run first, since it
 * creates the shared DownloadManager that enqueueDownload and both remove methods use. The remove
 * methods query asynchronously and pass the rows to UserFileDeleter or ExcludedUserFileDeleter.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Environment;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.database.dao.DownloadLogDao;
import com.letv.tvos.downloadprovider.DownloadManager;
import com.letv.tvos.downloadprovider.DownloadQuery;
import com.letv.tvos.downloadprovider.DownloadRequest;

import java.util.HashMap;
import java.util.List;

public final class DownloadHelper
{
    /**
     * Stays null until the first getInstance call creates it, then is kept for the process.
     */
    private static DownloadManager downloadManager = null;
    private static DownloadHelper instance = new DownloadHelper();

    private DownloadHelper()
    {
    }

    /**
     * The context is read only on the first call; later calls return the same instance and manager
     * whatever context they pass.
     */
    public static DownloadHelper getInstance(Context context)
    {
        if (downloadManager == null)
        {
            DownloadManager downloadmanager = new DownloadManager(context.getApplicationContext().getContentResolver(), context.getPackageName());
            downloadManager = downloadmanager;
        }
        return instance;
    }

    public static DownloadManager getDownloadManager()
    {
        return downloadManager;
    }

    /**
     * Returns field 0 of a separator-joined string, or null if the string is null, empty or has no
     * separator. For "com.a_________a.apk_________A_________1" it returns "com.a". If
     * enqueueDownload had no package, field 0 holds the file name instead.
     */
    public static String parsePackageName(String s)
    {
        String s1 = null;
        if (s != null && s.length() > 0 && s.contains("_________"))
        {
            String as[] = s.split("_________");
            if (as != null && as.length > 0)
            {
                s1 = as[0];
            }
        }
        return s1;
    }

    /**
     * Field 1 is the file name.
     */
    public static String parseFileName(String s)
    {
        String s1 = null;
        if (s != null && s.length() > 0 && s.contains("_________"))
        {
            String as[] = s.split("_________");
            if (as != null && as.length > 1)
            {
                s1 = as[1];
            }
        }
        return s1;
    }

    public static void registerObservers(Cursor cursor, ContentObserver contentobserver, DataSetObserver datasetobserver)
    {
        if (cursor != null)
        {
            cursor.registerContentObserver(contentobserver);
            cursor.registerDataSetObserver(datasetobserver);
        }
    }

    /**
     * Returns field 2, which holds the app name when enqueueDownload was given a package; fewer
     * than three fields gives null.
     */
    public static String parseAppName(String s)
    {
        String s1 = null;
        if (s != null && s.length() > 0 && s.contains("_________"))
        {
            String as[] = s.split("_________");
            if (as != null && as.length > 2)
            {
                s1 = as[2];
            }
        }
        return s1;
    }

    /**
     * Returns field 3, the download type. split drops trailing empty fields, so a description that
     * ends in the separator (type null) has too few fields and gives null here.
     */
    public static String parseDownloadType(String s)
    {
        String s1 = null;
        if (s != null && s.length() > 0 && s.contains("_________"))
        {
            String as[] = s.split("_________");
            if (as != null && as.length > 3)
            {
                s1 = as[3];
            }
        }
        return s1;
    }

    /**
     * Returns the provider's download id, or -1 when url is null or something throws before the
     * enqueue call. An exception after enqueue still returns the id already assigned.
     */
    public final long enqueueDownload(Context context, String pkg, String appName, String url, String versionCode, String downloadType, String from)
    {
        long downloadId = -1L;
        try
        {
            String downloadUrl = url;
            // An empty url skips the parameters, but it is not null, so a request is still built
            // from it.
            if (url != null && !url.equals(""))
            {
                if (url.indexOf("?") >= 0)
                {
                    downloadUrl = (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append(url).append("&tvstoreversionname=").toString()).append(AppPackageUtil.getVersionName(AndroidApplication.instance)).toString()).append("&tvstorechannel=").toString()).append(ChannelInfo.getUmengChannel(AndroidApplication.instance)).toString();
                } else
                {
                    downloadUrl = (new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append((new StringBuilder()).append(url).append("?tvstoreversionname=").toString()).append(AppPackageUtil.getVersionName(AndroidApplication.instance)).toString()).append("&tvstorechannel=").toString()).append(ChannelInfo.getUmengChannel(AndroidApplication.instance)).toString();
                }
            }
            if (downloadUrl != null)
            {
                DownloadRequest downloadrequest = new DownloadRequest(Uri.parse(downloadUrl));
                // package, file name, app name and download type, joined by the separator
                StringBuilder stringbuilder = new StringBuilder();
                // Each part and its separator are added only when the part is present, so a null
                // package moves every later field down one place for the parse methods.
                if (pkg != null)
                {
                    stringbuilder.append(pkg);
                    stringbuilder.append("_________");
                }
                if (downloadUrl != null)
                {
                    stringbuilder.append(FileNameUtil.getFileName(downloadUrl));
                    stringbuilder.append("_________");
                }
                if (appName != null)
                {
                    stringbuilder.append(appName);
                    stringbuilder.append("_________");
                }
                if (downloadType != null)
                {
                    stringbuilder.append(downloadType);
                }
                downloadrequest.setDescription(stringbuilder.toString());
                List list = DeviceUtil.getStorageDirs();
                // The destination falls back in order: the public Downloads directory when
                // external storage is mounted, then the first directory from
                // DeviceUtil.getStorageDirs, then the context's own directory.
                if (Environment.getExternalStorageState().equals("mounted") && Environment.getExternalStorageDirectory() != null)
                {
                    downloadrequest.setDestinationDir(Environment.DIRECTORY_DOWNLOADS, "");
                } else
                if (list != null && list.size() > 0)
                {
                    downloadrequest.setDestinationRoot((String)list.get(0), "");
                } else
                {
                    downloadrequest.setDestinationContextDir(context, "");
                }
                downloadrequest.setNotificationVisible(true);
                String userId = DeviceUtil.getUserId();
                if (userId == null)
                {
                    userId = "";
                }
                String deviceId = DeviceUtil.getDeviceId(AndroidApplication.instance);
                if (deviceId == null)
                {
                    deviceId = "";
                }
                String deviceModel = DeviceUtil.getDeviceModel(AndroidApplication.instance);
                if (deviceModel == null)
                {
                    deviceModel = "";
                }
                String networkInfo = DeviceUtil.getNetworkInfo(AndroidApplication.instance).toString();
                if (networkInfo == null)
                {
                    networkInfo = "";
                }
                // The log row is written before enqueueing, so it exists even if the enqueue call
                // then throws.
                DownloadLogDao.saveDownloadLog(context, userId, downloadUrl, System.currentTimeMillis(), deviceId, pkg, appName, versionCode, AppConstants.storeName, deviceModel, networkInfo);
                downloadId = downloadManager.enqueue(downloadrequest);
                HashMap hashmap = new HashMap();
                hashmap.put("packageName", pkg);
                hashmap.put("name", appName);
                hashmap.put("from", from);
                // The event name depends on which AppConstants type matches; any other type,
                // including null, sends no event. from is used only in this event map.
                if (AppConstants.typeOne.equals(downloadType))
                {
                    StatisticsUtil.trackEvent(context, "letv_appstore_download_app", hashmap);
                } else
                if (AppConstants.typeFour.equals(downloadType))
                {
                    StatisticsUtil.trackEvent(context, "letv_appstore_auto_download_app", hashmap);
                } else
                if (AppConstants.typeTwo.equals(downloadType))
                {
                    StatisticsUtil.trackEvent(context, "letv_appstore_manual_update_app", hashmap);
                } else
                if (AppConstants.typeThree.equals(downloadType))
                {
                    StatisticsUtil.trackEvent(context, "letv_appstore_auto_update_app", hashmap);
                }
            } else
            {
                downloadId = -1L;
            }
        }
        catch (Exception e)
        {
            return downloadId;
        }
        return downloadId;
    }

    public final void removeDownloadsByPackage(Context context, String s)
    {
        // Rows come back later in UserFileDeleter, which removes each entry whose packed package
        // matches s ignoring case. This method returns before any removal happens.
        DownloadQuery downloadquery = (new DownloadQuery()).setFilterByStatus(24);
        downloadManager.queryAsync(downloadquery, new UserFileDeleter(this, context, s));
    }

    public final void removeDownloadsExcludingPackages(Context context, List<String> list)
    {
        // A null or empty list returns without querying, so this path never removes every
        // download.
        if (list != null && list.size() != 0)
        {
            DownloadQuery downloadquery = (new DownloadQuery()).setFilterByStatus(24);
            downloadManager.queryAsync(downloadquery, new ExcludedUserFileDeleter(this, context, list));
        }
    }
}
