/*
 * Flips the fragment's auto-update setting on each click. It writes the new value to
 * AppPreferences, redraws the button through showAutoUpdateOn or showAutoUpdateOff, reports a
 * click_autoupdate event, and then inverts autoUpdateEnabled. The branch is chosen from the old
 * flag, so the flag must match the saved preference; initEvents loads it before it attaches this
 * listener.
 */
package com.letv.tvos.appstore.appmodule.setting.update;

import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.application.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

final class AutoUpdateToggleListener implements View.OnClickListener {

    final UpdateFragment fragment;

    AutoUpdateToggleListener(UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.autoUpdateEnabled) {
            AppPreferences.getInstance().setAppUpdateIo(true);
            fragment.showAutoUpdateOn();
            Map<String, String> mReportedParams = new HashMap<>();
            mReportedParams.put("autoUpdate", "openAutoUpdate");
            StatisticsUtil.trackEvent(fragment.getActivity(), "click_autoupdate",
                    mReportedParams);
        } else {
            AppPreferences.getInstance().setAppUpdateIo(false);
            fragment.showAutoUpdateOff();
            Map<String, String> mReportedParams = new HashMap<>();
            mReportedParams.put("autoUpdate", "closeAutoUpdate");
            StatisticsUtil.trackEvent(fragment.getActivity(), "click_autoupdate",
                    mReportedParams);
        }
        // Inverted last, after the branch above has read the old value; for example, true takes
        // the off branch and ends as false.
        fragment.autoUpdateEnabled = !fragment.autoUpdateEnabled;
    }
}
