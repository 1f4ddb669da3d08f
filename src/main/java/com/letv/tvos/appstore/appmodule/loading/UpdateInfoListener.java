/*
 * Handles the update-check response. Both callbacks stamp requestEndTime, and the success callback
 * may switch nextTarget to 2. Each then does the hand-off with LoadingModelListener, posting to
 * LoadingHandler itself only when the ad lookup has already finished.
 */
package com.letv.tvos.appstore.appmodule.loading;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.update.model.UpdateInfo;

final class UpdateInfoListener implements
        OnNetworkCompleteListener<UpdateInfo> {
    final LoadingActivity activity;

    UpdateInfoListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<UpdateInfo> request,
            String errorCode) {
        // requestEndTime is set before the check, so the minimum delay is always measured up to
        // the end of the update check, whichever listener posts.
        activity.requestEndTime = System.currentTimeMillis();
        if (activity.updateRequestDone) {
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
            // Marks that the update check finished first, so LoadingModelListener posts the
            // message itself.
            activity.loadingRequestDone = true;
        }
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<UpdateInfo> request,
            String hashCode) {
        activity.requestEndTime = System.currentTimeMillis();
        // nextTarget becomes 2, sending LoadingHandler to the update screen, only when an entity
        // is present and its success flag is true; otherwise it stays 1.
        if (request
                .getResponseObject().getEntity() != null) {
            activity.updateInfo = (UpdateInfo) request
                    .getResponseObject().getEntity();
            if (activity.updateInfo.success) {
                activity.nextTarget = 2;
            }
        }

        if (activity.updateRequestDone) {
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
            activity.loadingRequestDone = true;
        }
    }
}
