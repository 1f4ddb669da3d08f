/*
 * Handles the splash-ad lookup response. It records the server timestamp and keeps the ad URL and
 * update time stored in AppPreferences in step with what the server returns. Retired ads are
 * tracked in a useless set keyed url_split_time. A new ad is switched in at once when its file is
 * already downloaded, or otherwise fetched through CacheDownloadListener. Both callbacks end with
 * the same hand-off with UpdateInfoListener, so that the request finishing second posts the
 * message that leaves the screen.
 */
package com.letv.tvos.appstore.appmodule.loading;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.appmodule.loading.model.LoadingModel;

import java.util.HashSet;

final class LoadingModelListener implements
        OnNetworkCompleteListener<LoadingModel> {
    final LoadingActivity activity;

    LoadingModelListener(LoadingActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<LoadingModel> request,
            String errorCode) {
        // The request and its response may be null here, so each is checked before the timestamp
        // and status are read.
        IResponse<LoadingModel> responseObject = null;
        if (request != null) {
            responseObject = request.getResponseObject();
        }
        // 记录服务端时间
        if (responseObject != null) {
            AndroidApplication.releaseTime = responseObject.getTimeStamp();
        }
        // A 404 status with a stored ad URL retires that ad: it goes into the useless set, the
        // stored URL and time are cleared, and showDefaultImage is set true.
        if (responseObject != null
                && responseObject.getStatus() != null
                && responseObject.getStatus().equals("404")) {
            if (AppPreferences.getInstance().getAdUrl() != null
                    && !"".equals(AppPreferences.getInstance()
                    .getAdUrl())) {
                HashSet<String> uselessAd = (HashSet<String>) AppPreferences
                        .getInstance().getUselessAd();
                if (uselessAd == null) {
                    uselessAd = new HashSet<String>();
                }
                uselessAd.add(AppPreferences.getInstance().getAdUrl()
                        + "_split_"
                        + AppPreferences.getInstance().getAdTime());
                AppPreferences.getInstance().setUselessAd(uselessAd);

                AppPreferences.getInstance().setAdUrl("");
                AppPreferences.getInstance().setAdTime(0);
                activity.showDefaultImage = true;
            }
        }
        // loadingRequestDone is set by UpdateInfoListener when the update check finished first, in
        // which case this callback must post the message. Otherwise it sets updateRequestDone and
        // leaves the posting to UpdateInfoListener.
        if (activity.loadingRequestDone) {
            // 最短显示时间
            long elapsedMillis = activity.requestEndTime - activity.startTime;
            // Example: requests done after 700 ms give MinDelayThread a 1300 ms sleep, while 2000
            // ms or more, or a span that is not positive, posts at once.
            if (elapsedMillis > 0 && elapsedMillis < 2000) {
                MinDelayThread thread = new MinDelayThread(activity,
                        elapsedMillis);
                thread.start();
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            activity.updateRequestDone = true;
        }
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<LoadingModel> request,
            String hashCode) {

        IResponse<LoadingModel> response = request
                .getResponseObject();
        LoadingModel loadingModel = response.getResp();
        // 记录服务端时间
        if (request != null && request.getResponseObject() != null) {
            AndroidApplication.releaseTime = request.getResponseObject()
                    .getTimeStamp();
        }
        if (loadingModel != null) {
            DownloadFileUtil downloadFileUtil = DownloadFileUtil
                    .getInstance(activity);
            // The switch path needs the server's ad already on disk and a stored ad with a
            // non-empty URL and nonzero time. Any other case, such as a first launch with nothing
            // stored, starts a download.
            if (downloadFileUtil.isDownloaded(loadingModel.getImgUrl(),
                    loadingModel.getUpdateTime())
                    && AppPreferences.getInstance().getAdUrl() != null
                    && !"".equals(AppPreferences.getInstance()
                    .getAdUrl())
                    && AppPreferences.getInstance().getAdTime() != 0) {
                // 已下载的广告与当前记录不同时，切换为新广告
                if (!(AppPreferences.getInstance().getAdUrl()
                        .equals(loadingModel.getImgUrl()) && (AppPreferences
                        .getInstance()
                        .getAdTime() == loadingModel
                        .getUpdateTime()))) {
                    // The old ad's key is added and the new ad's key removed, so an ad retired
                    // earlier and now served again is not left marked useless. Example: with a.jpg
                    // time 5 stored and b.jpg time 9 served, a.jpg_split_5 is added and
                    // b.jpg_split_9 removed.
                    HashSet<String> uselessAd = (HashSet<String>) AppPreferences
                            .getInstance().getUselessAd();
                    if (uselessAd == null) {
                        uselessAd = new HashSet<String>();
                    }
                    uselessAd.add(AppPreferences.getInstance()
                            .getAdUrl()
                            + "_split_"
                            + AppPreferences.getInstance().getAdTime());
                    uselessAd.remove(loadingModel.getImgUrl()
                            + "_split_"
                            + loadingModel.getUpdateTime());
                    AppPreferences.getInstance().setUselessAd(uselessAd);

                    AppPreferences.getInstance().setAdUrl(
                            loadingModel.getImgUrl());
                    AppPreferences.getInstance().setAdTime(
                            loadingModel.getUpdateTime());

                    // The path is looked up from the values just stored and shown in cacheBgImage,
                    // not bgImage, which keeps the image chosen at startup.
                    String filePath = DownloadFileUtil
                            .getInstance(activity)
                            .getFilePath(AppPreferences.getInstance().getAdUrl(),
                                    AppPreferences.getInstance().getAdTime());
                    activity.cacheBgImage.loadImage("file:///" + filePath);
                }
            } else {
                // An IllegalArgumentException from startDownload is printed and swallowed, so the
                // hand-off below still runs.
                try {
                    DownloadFileUtil
                            .getInstance(activity)
                            .startDownload(
                                    loadingModel.getImgUrl(),
                                    loadingModel.getUpdateTime(),
                                    new CacheDownloadListener(this));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // This hand-off runs whether or not the response carried a model.
        if (activity.loadingRequestDone) {
            // 最短显示时间
            long elapsedMillis = activity.requestEndTime - activity.startTime;
            if (elapsedMillis > 0 && elapsedMillis < 2000) {
                MinDelayThread thread = new MinDelayThread(activity,
                        elapsedMillis);
                thread.start();
            } else {
                activity.handler.sendEmptyMessage(0);
            }
        } else {
            activity.updateRequestDone = true;
        }

    }
}
