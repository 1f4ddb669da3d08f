/*
 * Handles the subject-detail response for SpecialSubjectDetailActivity. A failure hides the
 * loading dialog and shows a ConfirmDialog2 whose SpecialSubjectRetryCallback reloads or finishes.
 * A success sets the background, sets each app's status from whether its package is installed,
 * pads lists of more than six entries to an even length with blank placeholders, and gives the
 * list and the real-app count to a new SpecialSubjectAdapter on the recycler view.
 */
package com.letv.tvos.appstore.appmodule.subject;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.subject.adapter.SpecialSubjectAdapter;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

import java.util.List;

final class SpecialSubjectLoadListener implements OnNetworkCompleteListener<SubjectDetailModel> {
    final SpecialSubjectDetailActivity activity;
    final String progressKey;

    SpecialSubjectLoadListener(SpecialSubjectDetailActivity activity, String progressKey) {
        this.activity = activity;
        this.progressKey = progressKey;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<SubjectDetailModel> request, String message) {
        this.activity.dismissLoadingDialog();
        if (this.activity != null) {
            ConfirmDialog2 confirmDialog2 = ConfirmDialog2.create(this.activity, new SpecialSubjectRetryCallback(this));
            // If show throws, the exception is only logged and no retry prompt appears.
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
                // Number of real apps, taken before placeholders are added
                int appCount = this.activity.allApps.size();
                for (SubjectDetailAppInfo appInfo : this.activity.allApps) {
                    // The status is written into the model's own items, the same objects the
                    // adapter receives.
                    if (!AppUtils.isPackageInstalled(this.activity, appInfo.getPkg())) {
                        appInfo.status = 0;
                    } else {
                        appInfo.status = 6;
                    }
                }

                // apps is the same list object as allApps, so the removals and padding below
                // change the list the adapter gets; lists of six or fewer entries are left as they
                // are.
                List<SubjectDetailAppInfo> apps = activity.allApps;
                // Drop earlier placeholders, then fill the last row of 2 with empty placeholder copies
                if (apps.size() > 6) {
                    for (int index = 0; index < apps.size(); ++index) {
                        if (!apps.get(index).isFalseData) continue;
                        // The decrement after a removal makes the loop check the element that
                        // shifted into the freed slot, so consecutive placeholders are all
                        // removed.
                        apps.remove(index--);
                    }
                    if (apps.size() % 2 != 0) {
                        // With modulus 2 this is always 1; for example 9 apps become 10, the
                        // filler being a clone of the first app with a blank package.
                        int padding = 2 - apps.size() % 2;
                        for (int added = 0; added < padding; ++added) {
                            SubjectDetailAppInfo filler = (SubjectDetailAppInfo) apps.get(0).clone();
                            filler.setPkg("");
                            filler.isFalseData = true;
                            apps.add(filler);
                        }
                    }
                }
                // appCount is the size before any removal or padding, so 9 apps give appCount 9
                // while the list holds 10.
                this.activity.adapter = new SpecialSubjectAdapter(this.activity, this.activity.allApps, R.layout.spsubject_detail_recycler_item, appCount);
                this.activity.recyclerView.setAdapter(this.activity.adapter);
            }
        }

        // Runs after every success, also when the model or its app list is null.
        this.activity.dismissLoadingDialog();
    }
}
