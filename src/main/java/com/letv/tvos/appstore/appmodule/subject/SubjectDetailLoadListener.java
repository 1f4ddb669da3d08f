/*
 * Handles the subject-detail response for SubjectDetailActivity. A failure hides the loading
 * dialog and shows a ConfirmDialog2 whose SubjectDetailRetryCallback reloads or finishes. A
 * success sets the background, pads lists of more than 15 entries into full rows of five, puts a
 * SubjectAdapter on the recycler view, rebuilds pendingApps from the packages not yet installed,
 * and then resumes saved install progress, shows the all-installed state or calls
 * notifyInputModeChanged. The loading dialog is dismissed at the end of every success.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.SubjectProgressModel;
import com.letv.tvos.appstore.appmodule.subject.adapter.SubjectAdapter;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.ArrayList;
import java.util.List;

final class SubjectDetailLoadListener implements OnNetworkCompleteListener<SubjectDetailModel> {
    final SubjectDetailActivity activity;
    final String progressKey;

    SubjectDetailLoadListener(SubjectDetailActivity activity, String progressKey) {
        this.activity = activity;
        this.progressKey = progressKey;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<SubjectDetailModel> request, String message) {
        this.activity.dismissLoadingDialog();
        if (this.activity != null) {
            ConfirmDialog2 confirmDialog2 = ConfirmDialog2.create(this.activity, new SubjectDetailRetryCallback(this));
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
                this.activity.backgroundImage.loadImageWithPlaceholder(subjectDetailModel.getBackImgUrl(), R.drawable.subject_bg);
            }
            if (subjectDetailModel.getApps() != null) {
                this.activity.allApps = subjectDetailModel.getApps();
                // count is the size as received, placeholders included, and only lists above 15
                // are padded; the variable is reused later for the tracked package count.
                int count = this.activity.allApps.size();
                // list is the model's own list, so the removals and padding below change allApps
                // in place.
                List<SubjectDetailAppInfo> list = this.activity.allApps;
                // Drop earlier placeholders, then fill the last row of 5 with placeholder copies
                if (count > 15) {
                    SubjectDetailAppInfo subjectDetailAppInfo;
                    int index = 0;
                    while (index < list.size()) {
                        if (list.get(index).isFalseData) {
                            // The decrement cancels the ++index that follows, so the element
                            // shifted into this slot is checked next.
                            list.remove(index--);
                        }
                        ++index;
                    }
                    if (list.size() % 5 != 0) {
                        // Number of fillers needed to complete the last row of five; for example
                        // 17 entries give 5 - 2 = 3 fillers and 20 entries in all.
                        count = 5 - list.size() % 5;
                        index = 0;
                        while (index < count) {
                            // Each filler is a clone of the first app flagged isFalseData; unlike
                            // the special-subject list, its package is left as cloned.
                            subjectDetailAppInfo = (SubjectDetailAppInfo)list.get(0).clone();
                            subjectDetailAppInfo.isFalseData = true;
                            list.add(subjectDetailAppInfo);
                            ++index;
                        }
                    }
                }
                // Created after padding, so the adapter receives the final list.
                this.activity.adapter = new SubjectAdapter(this.activity, this.activity.allApps, R.layout.subject_detail_recycler_item);
                this.activity.recyclerView.setAdapter(this.activity.adapter);
                // pendingApps is created once and cleared on each load, so a retry starts from an
                // empty list.
                if (this.activity.pendingApps == null) {
                    this.activity.pendingApps = new ArrayList<SubjectDetailAppInfo>();
                }
                this.activity.pendingApps.clear();
                for (SubjectDetailAppInfo subjectDetailAppInfo : this.activity.allApps) {
                    if (AppUtils.isPackageInstalled(this.activity, subjectDetailAppInfo.getPkg())) continue;
                    this.activity.pendingApps.add(subjectDetailAppInfo);
                }
                if (AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey) != null) {
                    count = AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey).pkgMap.size();
                    SubjectProgressModel subjectProgressModel = AndroidApplication.instance.getSubjectProgressMap().get(this.progressKey);
                    // Progress resumes only while the saved entry still tracks packages and has
                    // not reached its maximum; for example 2 of 6 resumes at 2/6, while 6 of 6, or
                    // an empty package map, removes the entry and shows the all-installed state.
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
