/*
 * Refreshes the install-progress widgets of ExSubjectDetailActivity when the subject
 * progress-refresh broadcast arrives. It reads the entry kept in the application-wide progress map
 * under the activity's subjectId and copies maxNum and currentNum to the progress bar and both
 * counters.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;

final class ExSubjectProgressReceiver extends BroadcastReceiver {
    final ExSubjectDetailActivity activity;

    ExSubjectProgressReceiver(ExSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.letv.tvos.appstore.subject.refresh.progress")) {
            SubjectProgressModel subjectProgressModel = AndroidApplication.instance.getSubjectProgressMap().get(this.activity.subjectId);
            if (subjectProgressModel != null) {
                // The maximum is set before the progress, so a new currentNum above the old
                // maximum is not clamped by the bar.
                this.activity.progressBar.setMax(subjectProgressModel.maxNum);
                this.activity.progressBar.setProgress(subjectProgressModel.currentNum);
                this.activity.currentNumText.setText("" + subjectProgressModel.currentNum);
                this.activity.maxNumText.setText("" + subjectProgressModel.maxNum);
                // Once no packages remain tracked or currentNum equals maxNum, for example 4 of 4,
                // the entry is removed from the shared map and the all-installed state is shown.
                if (subjectProgressModel.pkgMap.size() <= 0 || subjectProgressModel.maxNum == subjectProgressModel.currentNum) {
                    AndroidApplication.instance.getSubjectProgressMap().remove(this.activity.subjectId);
                    this.activity.showAllInstalled();
                    return;
                }
                return;
            }
            return;
        }
    }

}
