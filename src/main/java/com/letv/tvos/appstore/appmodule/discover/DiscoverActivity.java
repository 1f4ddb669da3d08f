/*
 * Shows the list of apps for one discover label given in the launch intent as a three-row grid
 * that scrolls sideways. initData reads "label" and "title" from the extras, shows the loading
 * state and calls loadApps, which builds the request and attaches an AppsRequestListener. showApps
 * then binds appsModel.apps to a new AppListAdapter and hides the loading state. The back button
 * finishes the activity, and the callback registered in initListeners is unregistered in
 * onDestroy.
 */
package com.letv.tvos.appstore.appmodule.discover;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.ActivityCallback;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.discover.adapter.AppListAdapter;
import com.letv.tvos.appstore.appmodule.discover.model.DiscoverAppsModel;
import com.letv.tvos.appstore.widget.recyclerview.FFocusCustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.FocusGridLayoutManager;

public class DiscoverActivity extends BaseActivity {

    Handler handler = new DiscoverHandler(this);

    FFocusCustomRecyclerView recyclerView;

    AppListAdapter adapter;
    DiscoverAppsModel appsModel;

    private ActivityCallback activityCallback;
    private String label;
    private String title;
    private TextView titleView;
    private RelativeLayout backLayout;
    TextView hideView;

    // Binds the loaded apps to the list and hides the loading state
    static void showApps(DiscoverActivity activity) {
        activity.adapter = new AppListAdapter(activity, activity.appsModel.apps, R.layout.item_discover);
        activity.recyclerView.setAdapter(activity.adapter);
        activity.hideLoading();
    }

    /**
     * Static entry point so helper classes holding the activity can start a reload for a label.
     */
    static void requestApps(DiscoverActivity activity, String label) {
        activity.loadApps(label);
    }

    /**
     * Results arrive through AppsRequestListener, not as a return value; without a network
     * connection the listener gets onNetworkCompleteFailed(null, null) at once and no request is
     * started.
     */
    private void loadApps(final String label) {
        IRequest<DiscoverAppsModel> request = RequestMaker.getInstance().getAppsByDiscoverRequest(label);

        OnNetworkCompleteListener<DiscoverAppsModel> listener = new AppsRequestListener(this, label);
        request.setOnNetworkCompleteListener(listener);

        if (this == null || DeviceUtil.isNetworkConnected(this)) {
            request.start();
        } else {
            listener.onNetworkCompleteFailed(null, null);
        }
    }

    @Override
    protected final void initLayout() {
        setContentView(R.layout.activity_discover);
    }

    @Override
    protected final void initViews() {
        recyclerView = (FFocusCustomRecyclerView) findViewById(R.id.discoverCustomRecyclerView);

        int h = getResources().getDimensionPixelOffset(R.dimen.dp_162);
        int f = getResources().getDimensionPixelOffset(R.dimen.dp_29);
        int p = getResources().getDimensionPixelOffset(R.dimen.dp_43);
        // Sizes the list to three rows of item height plus spacing, with one padding added; for
        // example h=162, f=29, p=43 gives (162+29)*3+43 = 616 px.
        recyclerView.getLayoutParams().height = (h + f) * 3 + p;

        recyclerView.setHasFixedSize(true);
        // Three spans laid out horizontally means three rows that scroll sideways, which matches
        // the height set above.
        recyclerView.setLayoutManager(new FocusGridLayoutManager(this, 3, OrientationHelper.HORIZONTAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        titleView = (TextView) findViewById(R.id.discoverTV);
        backLayout = (RelativeLayout) findViewById(R.id.backRL);

        hideView = (TextView) findViewById(R.id.hide_tv);
    }

    @Override
    protected final void initListeners() {
        backLayout.setOnClickListener(this);
        activityCallback = new DiscoverCallback(this);
        registerCallback(activityCallback);

        recyclerView.setOnScrollListener(new DiscoverScrollListener(this));
    }

    @Override
    protected final void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            label = bundle.getString("label");
            title = bundle.getString("title");
        }
        // If the extras or the "title" key are missing, title stays null and the title view shows
        // no text.
        titleView.setText(title);

        // A null or empty label skips both the loading state and the request, so the list stays
        // empty.
        if (label != null && !label.equals("")) {
            showLoading();
            loadApps(label);
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.backRL:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the callback no longer reaches this activity once
        // it is torn down.
        unregisterCallback(activityCallback);
        super.onDestroy();
    }
}
