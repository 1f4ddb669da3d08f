/*
 * Handler created with the activity that serves a single message, 1: it recounts the application's
 * update list and refreshes the activity's count text and adapter. Any other message code is
 * ignored.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.AndroidApplication;

final class UpdateHandler extends Handler {
    final AppUpdateActivity activity;

    UpdateHandler(AppUpdateActivity a) {
        super();
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A null list counts as 0, which switches the page to the no-update layout.
                int count = 0;
                if (AndroidApplication.instance.getAppDetails() != null) {
                    count = AndroidApplication.instance.getAppDetails().size();
                }
                activity.showUpdateCount(count);
                if (activity.adapter != null) {
                    // The adapter is rebound to the activity's updateList, while the count above
                    // comes from the application's list.
                    activity.adapter.setModels(activity.updateList);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
