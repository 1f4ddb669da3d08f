/*
 * Holds the RankListActivity passed in at construction and calls finish on it at every click; the
 * activity is the only state it uses.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;

/**
 * 顶部标题栏点击事件，关闭页面
 * 
 */
final class BackClickListener implements View.OnClickListener {
    BackClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    final RankListActivity activity;
}
