/*
 * Shows the account's collected apps in a paged grid fetched twelve at a time from the collection
 * API. initView wires the buttons, item clicks that open CollectionDialogFragment, per-item float
 * styling and page turns. initData fills the shared P_GETAPPCOLLECTION request parameters and
 * calls Api.getAppCollection with this activity as callback. onSuccess builds a fresh adapter for
 * each response and either installs it with the total count or slides to the next or previous
 * page, while onError undoes a failed page turn. refreshData reloads after the list shrinks,
 * choosing which item to reselect.
 */
package com.letv.tvos.appstore.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.adapter.GridAppsAdapter;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPCOLLECTION;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HandlingEquipmentModel;
import com.letv.tvos.appstore.model.Response;
import com.letv.tvos.appstore.util.HandlingEquipmentUtil;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.widget.EmptyView;
import com.letv.tvos.appstore.widget.GridPagerView;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements ApiTask.OnApiResult {

    public GridAppsAdapter adapter;
    private GridPagerView gridPagerView;
    private Button bt_cancel; // 返回按钮
    private Dialog dialog;
    public ArrayList<AppInfoModel> infos;
    private EmptyView mEmptyView;
    /**
     * One-based page number sent as the Page parameter; page turns change it before the request
     * and onError rolls it back.
     */
    int mPageIndex = 1;

    /**
     * Set by refreshData so the next successful load restores the selection at oldPos.
     */
    boolean isRefresh;
    Button mBtnGoHome;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        gridPagerView = (GridPagerView) this.findViewById(R.id.view_pagerview);
        bt_cancel = (Button) this.findViewById(R.id.button_cancel);
        mEmptyView = (EmptyView) this.findViewById(R.id.view_empty);
        mBtnGoHome = (Button) mEmptyView.findViewById(R.id.btn_go_home);
        mBtnGoHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UIUtils.goHome(CollectionActivity.this);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridPagerView.setOnItemClickListener(new GridPagerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // Remembered so a later refreshData can reselect near the clicked item.
                oldPos = position;
                AppInfoModel model = (AppInfoModel) obj;
                CollectionDialogFragment fragment = CollectionDialogFragment.newInstance(model);
                fragment.show(getFragmentManager(), "");
            }
        });
        // Colours are resolved once and captured by both float callbacks below.
        final int gray = getResources().getColor(R.color.gray);
        final int white = getResources().getColor(R.color.white);
        gridPagerView.setmOnItemFloatChanged(new GridPagerView.OnItemFloatChanged() {
            @Override
            public void onChangedPre(View view, int position) {
                // Ignores a slot past the end of the current page, e.g. position 8 when the page
                // holds only 5 apps.
                if (infos == null || infos.size() == 0 || position > infos.size() - 1) {
                    return;
                }
                final GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) view.getTag();
                AppInfoModel info = infos.get(position);
                HandlingEquipmentModel hem = info.getDefaultHandlingEquipmentModel();
                if (hem != null) {
                    ImageView imgDevice = holder.imgDevice;
                    if (imgDevice != null) {
                        int resid = HandlingEquipmentUtil.getDeviceIcon(hem.getKey(), true);
                        if (resid != -1)
                            imgDevice.setImageResource(resid);
                    }
                }
                TextView tvAppName = holder.tvAppName;
                if (tvAppName != null) {
                    tvAppName.setTextColor((gray));
                    tvAppName.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onChanged(View view, int position) {
                final GridAppsAdapter.GridAppViewHolder holder = (GridAppsAdapter.GridAppViewHolder) view.getTag();
                AppInfoModel info = infos.get(position);
                HandlingEquipmentModel hem = info.getDefaultHandlingEquipmentModel();
                if (hem != null) {
                    ImageView imgDevice = holder.imgDevice;
                    if (imgDevice != null) {
                        int resid = HandlingEquipmentUtil.getDeviceIcon(hem.getKey(), false);
                        if (resid != -1)
                            holder.imgDevice.setImageResource(resid);
                    }
                }
                TextView tvAppName = holder.tvAppName;
                if (tvAppName != null) {
                    tvAppName.setTextColor((white));
                    tvAppName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                }
            }
        });

        gridPagerView.setOnPageChangePreListener(new GridPagerView.OnPageChangePreListener() {

            @Override
            public boolean onPageChangePre(boolean isNextPage) {
                // Direction and the pending-turn flag let onSuccess slide the grid the right way
                // and let onError undo the index change; e.g. going forward from page 2 requests
                // page 3.
                mIsNextPage = isNextPage;
                mIsPageTurn = true;
                mPageIndex = isNextPage ? mPageIndex + 1 : mPageIndex - 1;
                initData();
                return false;
            }
        });

        floatView = findViewById(R.id.view_global_float);
        gridPagerView.floatView = floatView;
    }


    /**
     * Index of the item to reselect after refreshData; -1 asks for the last item of the reloaded
     * page.
     */
    int oldPos;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        dialog = UIUtils.showLoadingDialog(this);
        // The request reads these static parameter fields, so they must be set before
        // Api.getAppCollection is called.
        P_GETAPPCOLLECTION.Token.setValue(Account.authToken);
        P_GETAPPCOLLECTION.UserName.setValue(Account.userName);
        P_GETAPPCOLLECTION.Page.setValue(String.valueOf(mPageIndex));
        P_GETAPPCOLLECTION.PageSize.setValue(12 + "");
        Api.getAppCollection(this, this);

        // Registering the float highlight is deferred to a later pass of the UI thread's message
        // queue and is repeated on every load.
        bt_cancel.post(new Runnable() {
            @Override
            public void run() {
                UIUtils.registerGlobalFloatView(CollectionActivity.this, bt_cancel, floatView, FeatureSetting.isUseAnimation(CollectionActivity.this));
                UIUtils.registerGlobalFloatView(CollectionActivity.this, mBtnGoHome, floatView, FeatureSetting.isUseAnimation(CollectionActivity.this));
            }
        });

    }

    boolean mIsNextPage;
    boolean mIsPageTurn;

    @Override
    public void onSuccess(NetConfig.NetAction action, Object obj) {
        // Any successful reply ends the pending page turn.
        mIsPageTurn = false;
        if (obj instanceof Response) {
            Response response = (Response) obj;
            infos = (ArrayList<AppInfoModel>) response.getObject();
            // A null adapter means the first load or a refreshData reload; the grid gets the total
            // count and, beyond page 1, the zero-based page to open, e.g. mPageIndex 3 opens page
            // 2.
            if (adapter == null) {
                adapter = new GridAppsAdapter(CollectionActivity.this, infos);
                if (mPageIndex == 1) {
                    gridPagerView.pageIndex = mPageIndex - 1;
                    gridPagerView.setAdapter(adapter, response.getTotal());
                } else {
                    gridPagerView.setAdapter(adapter, response.getTotal(), mPageIndex - 1);
                }

                if (isRefresh) {
                    // -1 from refreshData stands for the last item of the reloaded page, e.g.
                    // index 11 when it holds 12 apps.
                    if (oldPos == -1) {
                        oldPos = adapter.getCount() - 1;
                    }
                    gridPagerView.setSelection(oldPos);
                    isRefresh = false;
                }
            } else {
                // An existing adapter means a page turn, so the grid is told which way to move.
                adapter = new GridAppsAdapter(CollectionActivity.this, infos);
                gridPagerView.setAdapter(adapter, mIsNextPage);
            }

            // 结果为空时，显示空结果界面
            if (infos.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                gridPagerView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                gridPagerView.setVisibility(View.GONE);
            }
        }

        dialog.dismiss();

        // On an empty first page only the back button gets the float highlight, and focus goes to
        // the empty view in a posted task.
        if (adapter.getCount() == 0 && mPageIndex == 1) {
            UIUtils.registerGlobalFloatView(this, bt_cancel, floatView, FeatureSetting.isUseAnimation(this));
            bt_cancel.post(new Runnable() {

                @Override
                public void run() {
                    mEmptyView.requestDefaultFocus();
                }
            });

        }
    }

    /**
     * Global focus-highlight view, shared with the grid and registered for the two buttons.
     */
    View floatView;

    /**
     * Adjusts mPageIndex and oldPos, drops the adapter and reloads, so onSuccess takes the
     * fresh-adapter path and restores the selection.
     */
    public void refreshData(AppInfoModel appInfoModel) {
        // The only item on a later page has gone, so step back one page and select its last item
        // via -1.
        if (adapter.getCount() == 1 && mPageIndex > 1) {
            mPageIndex--;
            oldPos = -1;
        }
        // Keeps oldPos no greater than the last index once one item has gone.
        if (adapter.getCount() - 2 < oldPos) {
            // Five items with oldPos 4: 5 - 2 = 3 < 4, so selection moves to index 3; a -1 set
            // just above stays, because -1 < -1 fails.
            oldPos--;
        }
        // With two items left only index 0 can remain, e.g. oldPos 1 becomes 0.
        if (adapter.getCount() == 2) {
            oldPos = 0;
        }
        isRefresh = true;
        adapter = null;
        initData();
    }

    @Override
    public void onError(NetConfig.NetAction action, int type) {
        dialog.dismiss();
        // Reverses the change made in onPageChangePre, e.g. a failed forward turn from 2 to 3
        // restores 2.
        if (mIsPageTurn) {
            mPageIndex = mIsNextPage ? mPageIndex - 1 : mPageIndex + 1;
        }
        mIsPageTurn = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gc();
    }

    private void gc() {
        infos = null;
        mEmptyView = null;
        adapter = null;
    }

}
