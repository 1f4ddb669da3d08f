/*
 * Handles the network result for one page of subjects requested by SubjectActivity. On success it
 * appends the returned items to subjectList, advances currentPage and loadedCount, and pads an
 * incomplete last row. It then posts message 117 for the first page; for later pages it updates
 * the list and focus, posts 117 and re-enables canLoadMore. On failure it hides the loading view
 * and shows a retry dialog. Both callbacks return early once the activity is finishing.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.os.Message;

import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectItemModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class SubjectDataListener implements OnNetworkCompleteListener<SubjectModel> {

    final SubjectActivity activity;
    /**
     * The page number this request was issued for.
     */
    final int page;

    SubjectDataListener(SubjectActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<SubjectModel> request, String code) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        activity.hideLoading();
        // The retry listener receives this instance, so it can reach both the activity and the
        // requested page.
        ConfirmDialog2.create(activity, new SubjectRetryListener(this)).show();
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<SubjectModel> request, String code) {
        if(activity == null || activity.isFinishing()) {
            return;
        }
        SubjectModel responseObj = (SubjectModel) request.getResponseObject().getResp();
        if (responseObj != null) {
            // totalCount is taken from any non-null response, even one with no items, so the
            // scroll listener's size check always compares against the latest count.
            activity.totalCount = responseObj.getCount();
        }

        if (responseObj != null && responseObj.getItems() != null && responseObj.getItems().size() > 0) {
            activity.subjectList.addAll(responseObj.getItems());
            activity.currentPage++;
            activity.loadedCount = activity.subjectList.size();
            // Pad an incomplete last row with a hidden placeholder item
            if (activity.subjectList.size() == activity.totalCount
                    && activity.subjectList.size() % 4 == 3) {
                // Example: with totalCount 23 and 23 items loaded, 23 % 4 == 3, so totalCount
                // becomes 24 and one placeholder fills the row. Both adapters keep isFalseData
                // items invisible.
                activity.totalCount++;
                SubjectItemModel appInfo = new SubjectItemModel();
                appInfo.isFalseData = true;
                activity.subjectList.add(appInfo);
            }
        }
        // currentPage has already been incremented on success, so this branch covers the first
        // page that loaded. It only posts 117 for the handler to refresh the list.
        if (activity.currentPage <= 1) {
            Message msg = new Message();
            msg.what = 117;
            activity.handler.sendMessage(msg);

        }else {
            // An empty later page hides the loading view but leaves canLoadMore false, as the
            // scroll listener set it. No further page requests are then triggered.
            if(responseObj != null && responseObj.getItems() != null && responseObj.getItems().size() > 0) {
                activity.updateList();
                activity.showList(true);
                activity.updateFocus();
                Message msg = new Message();
                msg.what = 117;
                activity.handler.sendMessage(msg);
                activity.canLoadMore = true;
            } else {
                activity.hideLoading();
            }
        }
    }
}
