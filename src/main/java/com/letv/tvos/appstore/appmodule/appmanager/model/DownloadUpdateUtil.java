/*
 * Turns an AppDownloadingModel's download-manager status into a display status and then shows that
 * status on a RoundProgressBar. getStatusAndProgress writes appCurrentStatus into the model, and
 * setProgressBarAndGetDownloadStatusDesc reads it back to choose a widget handler. So the first
 * must run before the second, which is the order setWidgetStatusAndGetDesc uses. Each handler
 * shows or hides the bar. The visible cases pass the sizes to updateDownloadingUi, which turns
 * them into a percentage.
 */
package com.letv.tvos.appstore.appmodule.appmanager.model;

import android.content.Context;
import android.view.View;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.widget.RoundProgressBar;

public class DownloadUpdateUtil
{
    /**
     * Values for appCurrentStatus. The switches below match them as literal numbers, so
     * renumbering a constant also means editing those cases.
     */
    public static final int STATUS_INSTALLED_NEED_UPDATE = 0;
    public static final int STATUS_INSTALLED_NO_UPDATE = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_INSTALLING = 3;
    public static final int STATUS_DOWNLOAD_PENDDING = 4;
    public static final int STATUS_DOWNLOAD_PAUSE = 6;

    /**
     * The returned value is the raw download-manager status, not the derived appCurrentStatus the
     * bar was drawn from.
     */
    public static int setWidgetStatusAndGetDesc(Context paramContext, AppDownloadingModel paramAppDownloadingModel, RoundProgressBar paramRoundProgressBar)
    {
        getStatusAndProgress(paramContext, paramAppDownloadingModel);
        setProgressBarAndGetDownloadStatusDesc(paramContext, paramAppDownloadingModel, paramRoundProgressBar);
        return paramAppDownloadingModel.status;
    }

    public static void setProgressBarAndGetDownloadStatusDesc(Context paramContext, AppDownloadingModel paramAppDownloadingModel, RoundProgressBar paramRoundProgressBar)
    {
        // Installing (3) hides the bar just as installed (1) does. A value with no case, such as
        // 5, leaves the bar's visibility and progress unchanged.
        switch (paramAppDownloadingModel.appCurrentStatus)
        {
        case 0:
            setWigetByAppInstall(paramContext, paramRoundProgressBar);
            break;
        case 1:
            setWidgetByAppInstalled(paramContext, paramRoundProgressBar);
            break;
        case 2:
            setWidgetByAppDownloading(paramContext, paramRoundProgressBar, paramAppDownloadingModel);
            break;
        case 3:
            setWidgetByAppInstalled(paramContext, paramRoundProgressBar);
            break;
        case 4:
            setWidgetByAppPendding(paramContext, paramRoundProgressBar, paramAppDownloadingModel);
            break;
        case 6:
            setWidgetByAppPauseStutus(paramContext, paramRoundProgressBar, paramAppDownloadingModel);
            break;
        default:
            break;
        }
    }

    // Maps the download manager's status (1 pending, 2 running, 4 paused, 8 successful, 16 failed) to the app status.
    public static void getStatusAndProgress(Context paramContext, AppDownloadingModel paramAppDownloadingModel)
    {
        // Once the app is marked installed with no update (1), the download status is ignored, so
        // a leftover failed status (16) cannot reset it to 0.
        if (paramAppDownloadingModel.appCurrentStatus == 1)
            return;
        switch (paramAppDownloadingModel.status)
        {
        case 1:
            paramAppDownloadingModel.appCurrentStatus = 4;
            break;
        case 2:
            // A running download whose totalSize is still -1 is shown as pending, so no percentage
            // is drawn from an unknown total.
            if (paramAppDownloadingModel.totalSize == -1L)
                paramAppDownloadingModel.appCurrentStatus = 4;
            else
                paramAppDownloadingModel.appCurrentStatus = 2;
            break;
        case 4:
            paramAppDownloadingModel.appCurrentStatus = 6;
            break;
        case 8:
        {
            // downloadFiletype must be non-null here because equals is called on it. A successful
            // download of any other type keeps its previous appCurrentStatus.
            String fileType = paramAppDownloadingModel.downloadFiletype;
            if (fileType.equals("application/vnd.android.package-archive") || fileType.equals("application/octet-stream"))
            {
                // A finished package becomes installing (3) only while the application reports
                // being online; offline it falls back to needing an update (0).
                if (AndroidApplication.instance.isOnline())
                    paramAppDownloadingModel.appCurrentStatus = 3;
                else
                    paramAppDownloadingModel.appCurrentStatus = 0;
            }
            break;
        }
        case 16:
            paramAppDownloadingModel.appCurrentStatus = 0;
            break;
        default:
            break;
        }
    }

    private static void setWigetByAppInstall(Context paramContext, RoundProgressBar paramRoundProgressBar)
    {
        // INVISIBLE hides the bar but keeps its layout space.
        paramRoundProgressBar.setVisibility(View.INVISIBLE);
    }

    private static void setWidgetByAppDefaultOrNeedUpdate(Context paramContext, RoundProgressBar paramRoundProgressBar)
    {
        paramRoundProgressBar.setVisibility(View.INVISIBLE);
    }

    private static void setWidgetByAppDownloading(Context paramContext, RoundProgressBar paramRoundProgressBar, AppDownloadingModel paramAppDownloadingModel)
    {
        paramRoundProgressBar.setVisibility(View.VISIBLE);
        updateDownloadingUi(paramRoundProgressBar, paramAppDownloadingModel.totalSize, paramAppDownloadingModel.currentSize);
    }

    private static void setWidgetByAppInstalled(Context paramContext, RoundProgressBar paramRoundProgressBar)
    {
        paramRoundProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Pending and paused show the same visible bar and percentage as downloading; only the case
     * that routes here differs.
     */
    private static void setWidgetByAppPendding(Context paramContext, RoundProgressBar paramRoundProgressBar, AppDownloadingModel paramAppDownloadingModel)
    {
        paramRoundProgressBar.setVisibility(View.VISIBLE);
        updateDownloadingUi(paramRoundProgressBar, paramAppDownloadingModel.totalSize, paramAppDownloadingModel.currentSize);
    }

    private static void setWidgetByAppPauseStutus(Context paramContext, RoundProgressBar paramRoundProgressBar, AppDownloadingModel paramAppDownloadingModel)
    {
        paramRoundProgressBar.setVisibility(View.VISIBLE);
        updateDownloadingUi(paramRoundProgressBar, paramAppDownloadingModel.totalSize, paramAppDownloadingModel.currentSize);
    }

    private static void setProgressBarVisibility(RoundProgressBar paramRoundProgressBar, boolean paramBoolean)
    {
        if (paramBoolean)
            paramRoundProgressBar.setVisibility(View.VISIBLE);
        else
            paramRoundProgressBar.setVisibility(View.INVISIBLE);
    }

    public static void updateDownloadingUi(RoundProgressBar paramRoundProgressBar, long totalSize, long currentSize)
    {
        // The positive-total guard prevents division by zero and catches an unknown size of -1,
        // which resets the bar to 0 of 0.
        if (totalSize > 0L)
        {
            paramRoundProgressBar.setMax(100);
            // Multiplying in long before dividing keeps precision and avoids int overflow.
            // Example: 512 of 2048 gives 51200 / 2048 = 25. 2047 of 2048 truncates to 99.
            int i = (int)(100L * currentSize / totalSize);
            // A negative currentSize, such as -1, gives a negative percentage, so progress is
            // clamped to 0.
            if (i < 0)
            {
                paramRoundProgressBar.setProgress(0);
                return;
            }
            paramRoundProgressBar.setProgress(i);
            // expand is called only at exactly 100. If currentSize exceeds the total, for example
            // 3000 of 2048, the result is 146, which is set as is with no expand.
            if (i == 100)
            {
                paramRoundProgressBar.expand();
                return;
            }
        }
        else
        {
            paramRoundProgressBar.setMax(0);
            paramRoundProgressBar.setProgress(0);
        }
    }
}
