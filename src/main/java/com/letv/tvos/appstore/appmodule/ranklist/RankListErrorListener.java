/*
 * Answers the load error dialog. Back and negative both finish the activity, while positive calls
 * notifyInputModeChanged to issue the rank list request again.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import com.letv.tvos.appstore.widget.CancelableConfirmListener;

/**
 * 页面数据加载出错，点击事件
 */
final class RankListErrorListener implements CancelableConfirmListener {
    RankListErrorListener(RankListLoadListener parent) {

        this.parent = parent;
    }

    @Override
    public final void onBack() {
        parent.activity.finish();
    }

    @Override
    public final void onNegative() {
        parent.activity.finish();
    }

    @Override
    public final void onPositive() {
        parent.activity.notifyInputModeChanged();
    }

    final RankListLoadListener parent;
}
