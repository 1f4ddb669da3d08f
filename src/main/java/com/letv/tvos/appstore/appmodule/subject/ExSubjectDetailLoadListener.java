/*
 * Receives the subject-detail response for ExSubjectDetailActivity and fills the activity's shared
 * fields from it. A failure hides the loading dialog and shows a ConfirmDialog2 wired to
 * ExSubjectDetailRetryCallback, which reloads with the same progress key or finishes. A success
 * sets the background, puts a SubjectAppGridAdapter over the returned apps, rebuilds pendingApps
 * from the packages not yet installed, and then resumes saved install progress, shows the
 * all-installed state or calls notifyInputModeChanged.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.ArrayList;

final class ExSubjectDetailLoadListener implements OnNetworkCompleteListener<SubjectDetailModel> {
    final ExSubjectDetailActivity activity;
    final String progressKey;

    ExSubjectDetailLoadListener(ExSubjectDetailActivity activity, String progressKey) {
        this.activity = activity;
        this.progressKey = progressKey;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<SubjectDetailModel> request, String message) {
        this.activity.dismissLoadingDialog();
        if (this.activity != null) {
            ConfirmDialog2 confirmDialog2 = ConfirmDialog2.create(this.activity, new ExSubjectDetailRetryCallback(this));
            // If show throws, the exception is only logged and the user gets no retry prompt.
            try {
                confirmDialog2.show();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<SubjectDetailModel> request, String message) {
        IResponse<SubjectDetailModel> iResponse = request.getResponseObject();
        SubjectDetailModel subjectDetailModel = iResponse.getResp();
        if (subjectDetailModel != null) {
            if (subjectDetailModel.getBackImgUrl() != null && !"".equals(subjectDetailModel.getBackImgUrl())) {
                this.activity.backgroundImage.loadImageWithPlaceholder(subjectDetailModel.getBackImgUrl(), R.drawable.springfestival_bg);
            }
            if (subjectDetailModel.getApps() != null) {
                // allApps keeps the model's own list, and the adapter is built over that same list
                // object, so both read one list.
                this.activity.allApps = subjectDetailModel.getApps();
                this.activity.installManager = new SubjectAppGridAdapter(this.activity, this.activity, this.activity.allApps);
                this.activity.subjectGrid.setAdapter(this.activity.installManager);
                // pendingApps is created once and then cleared on each load, so a retry does not
                // append to the previous run's entries.
                if (this.activity.pendingApps == null) {
                    this.activity.pendingApps = new ArrayList<SubjectDetailAppInfo>();
                }
                this.activity.pendingApps.clear();
                // Only apps whose package is not installed are kept; for example 6 apps with 2
                // installed leave 4 pending.
                for (SubjectDetailAppInfo subjectDetailAppInfo : this.activity.allApps) {
                    if (AppUtils.isPackageInstalled(this.activity, subjectDetailAppInfo.getPkg())) continue;
                    this.activity.pendingApps.add(subjectDetailAppInfo);
                }
                if (AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey) != null) {
                    int count = AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey).pkgMap.size();
                    SubjectProgressModel subjectProgressModel = AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey);
                    // Progress resumes only while the saved entry still tracks packages and has
                    // not reached its maximum; for example currentNum 3 of maxNum 5 resumes at
                    // 3/5, while 5 of 5, or an empty package map, removes the entry and shows the
                    // all-installed state.
                    if (count > 0 && subjectProgressModel.maxNum != subjectProgressModel.currentNum) {
                        subjectProgressModel = AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey);
                        this.activity.updateProgress(subjectProgressModel.currentNum, subjectProgressModel.maxNum);
                    } else {
                        AndroidApplication.instance.getSubjectProgressMap().remove(this.progressKey);
                        this.activity.showAllInstalled();
                    }
                } else if (this.activity.pendingApps.size() <= 0) {
                    this.activity.showAllInstalled();
                } else {
                    this.activity.notifyInputModeChanged();
                }
            }
        }
        this.activity.dismissLoadingDialog();
    }
}
