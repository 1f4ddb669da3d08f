/*
 * Drives the app tab of the home screen: it fills the base fragment's title, focus and
 * recommendation views, loads their data over the network, and reacts to D-pad, click, voice and
 * focus input. onFirstVisible or reloadData starts a request. Its AppRequestListener saves the
 * server timestamp into timeStamp and later runs ApplyDataRunnable, which fills focusList and the
 * recommend lists and attaches click listeners that read back from this fragment. Key presses at
 * the edges become local skip broadcasts, and two receivers registered in initEvents and removed
 * in onDestroy listen for the skip actions. Recommendation tiles grow and show extra details while
 * focused.
 */
package com.letv.tvos.appstore.appmodule.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.HomeFragment;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.appmodule.category.CategoryActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.OnFocusStateListener;

import java.util.List;

public final class AppTabFragment extends HomeFragment implements android.view.View.OnKeyListener, LoginListener, OnFocusStateListener{

    int focusIndex;
    Intent pendingIntent;
    private FocusSkipReceiver skipLeftReceiver;
    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * DimensionListener throws ClassCastException there.
     */
    DimensionListener mainActivity;
    private SkipDownReceiver skipDownReceiver;
    /**
     * Focus slot items from the last applied response, written by ApplyDataRunnable; null until
     * data arrives or when the response has none.
     */
    List<HomeUniversalFocus> focusList;
    /**
     * ApplyDataRunnable splits recommendations into these lists on each run: not installed,
     * installed, and not installed but flagged alternate. sortedRecommends joins them as common,
     * then alternate, then installed.
     */
    List<HomeUniversalRecommends> commonRecommends;
    List<HomeUniversalRecommends> installedRecommends;
    List<HomeUniversalRecommends> alternateRecommends;
    List<HomeUniversalRecommends> sortedRecommends;
    /**
     * Server timestamp from the last successful home response; AdClickListener compares it with a
     * fixed range to pick its toast text.
     */
    long timeStamp;

    /**
     * Called for recommendation tiles, whose tag ApplyDataRunnable sets to a RecommendViewHolder;
     * the cast fails for any view without that tag. Focus grows the tile to dp_150 and shows its
     * info line, while losing focus shrinks it back to rl_unit_height and hides the details.
     */
    @Override
    public final void onFocusStateChanged(View view, boolean hasFocus) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        RecommendViewHolder viewHolder = (RecommendViewHolder) view.getTag();
        if (hasFocus) {
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
            view.setLayoutParams(layoutParams);
            // Installed apps show the "installed" label instead of their tag icons
            if (AppUtils.isPackageInstalled(getActivity(), viewHolder.recommend.getPkg())) {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.container.setVisibility(View.GONE);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
                viewHolder.container.setVisibility(View.VISIBLE);
            }
            viewHolder.infoView.setVisibility(View.VISIBLE);
        } else {
            // Collapsing hides the info line, the installed label and the tag icons together,
            // whatever the install state.
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.rl_unit_height);
            view.setLayoutParams(layoutParams);
            viewHolder.container.setVisibility(View.GONE);
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens at attach time, so a wrong host fails before any view is created.
        this.mainActivity = (DimensionListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style1, container, false);
    }

    /**
     * Wires input handling. Only the first four entries of lightViews, plus ad image 3 and push
     * app 6, get onKey. The four title units get the fragment itself as their click listener.
     */
    @Override
    protected final void initData() {
        // The index test inside the loop lets lists shorter than four work and skips every entry
        // past index 3.
        for (int i = 0; i < this.lightViews.size(); i++) {
            if (i < 4) {
                this.lightViews.get(i).setOnKeyListener(this);
            }
        }
        this.adImage3Light.setOnKeyListener(this);
        this.pushApp6Light.setOnKeyListener(this);
        this.titleUnit1Light.setOnClickListener(this);
        this.titleUnit2Light.setOnClickListener(this);
        this.titleUnit3Light.setOnClickListener(this);
        this.titleUnit4Light.setOnClickListener(this);
    }

    /**
     * Sets the text, icon and focus colour of the four title units and points up-focus of the top
     * row at the tab view. It then registers the two local receivers; onDestroy must unregister
     * exactly these.
     */
    @Override
    protected final void initEvents() {
        this.titleUnit1Text.setText(getResources().getString(R.string.activity_main_app_tool));
        this.titleUnit2Text.setText(getResources().getString(R.string.activity_main_app_life));
        this.titleUnit3Text.setText(getResources().getString(R.string.activity_main_app_child));
        this.titleUnit4Text.setText(getResources().getString(R.string.activity_main_more));
        this.titleUnit1Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_tool));
        this.titleUnit2Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_life));
        this.titleUnit3Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_child));
        this.titleUnit4Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_classify_app));
        this.titleUnit1Light.setFocusColor(getResources().getColor(R.color.good_title_unit2));
        this.titleUnit2Light.setFocusColor(getResources().getColor(R.color.good_title_unit2));
        this.titleUnit3Light.setFocusColor(getResources().getColor(R.color.good_title_unit2));
        this.titleUnit4Light.setFocusColor(getResources().getColor(R.color.good_title_unit2));
        this.titleUnit1Light.setNextFocusUpId(R.id.rl_main_tab_app);
        this.adImage1Light.setNextFocusUpId(R.id.rl_main_tab_app);
        this.adImage2Light.setNextFocusUpId(R.id.rl_main_tab_app);
        this.adImage3Light.setNextFocusUpId(R.id.rl_main_tab_app);
        // This receiver is registered for both the right and the left skip action.
        this.skipLeftReceiver = new FocusSkipReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.letv.tvos.appstore.skip.right");
        intentFilter.addAction("com.letv.tvos.appstore.skip.left");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.skipLeftReceiver, intentFilter);
        this.skipDownReceiver = new SkipDownReceiver(this);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.letv.tvos.appstore.skip.down");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.skipDownReceiver, intentFilter2);
    }

    /**
     * Opens CategoryActivity with a catgName and a subCatgName picked by which title unit was
     * clicked; all four units share the same catgName. A view with any other id starts the
     * activity with an empty bundle.
     */
    @Override
    public final void onViewClick(View view) {
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_title_unit1_light:
                bundle.putString("catgName", "\u5e94\u7528");
                bundle.putString("subCatgName", "\u5de5\u5177");
                break;
            case R.id.rl_title_unit2_light:
                bundle.putString("catgName", "\u5e94\u7528");
                bundle.putString("subCatgName", "\u751f\u6d3b");
                break;
            case R.id.rl_title_unit3_light:
                bundle.putString("catgName", "\u5e94\u7528");
                bundle.putString("subCatgName", "\u4eb2\u5b50");
                break;
            case R.id.rl_title_unit4_light:
                bundle.putString("catgName", "\u5e94\u7528");
                bundle.putString("subCatgName", "\u66f4\u591a");
                break;
        }
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Matches a voice command against four resource strings. A match focuses and clicks the
     * corresponding title unit and returns true. Any other command returns false, leaving it for
     * other handlers. A matched command still returns true when the view is not bound and nothing
     * is clicked.
     */
    @Override
    public final boolean interceptKeyEvent(int keyMode, String contentCommand, String order) {
        if (getResources().getString(R.string.voice_activity_main_app_tool).equals(contentCommand)) {
            if (this.titleUnit1Light != null) {
                this.titleUnit1Light.requestFocus();
                this.titleUnit1Light.performClick();
            }
        } else if (getResources().getString(R.string.voice_activity_main_app_education).equals(contentCommand)) {
            if (this.titleUnit2Light != null) {
                this.titleUnit2Light.requestFocus();
                this.titleUnit2Light.performClick();
            }
        } else if (getResources().getString(R.string.voice_activity_main_app_parts).equals(contentCommand)) {
            if (this.titleUnit3Light != null) {
                this.titleUnit3Light.requestFocus();
                this.titleUnit3Light.performClick();
            }
        } else if (getResources().getString(R.string.voice_activity_main_more).equals(contentCommand)) {
            if (this.titleUnit4Light != null) {
                this.titleUnit4Light.requestFocus();
                this.titleUnit4Light.performClick();
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers three voice command strings while resumed; onPause unregisters the same three,
        // so the two arrays must stay identical.
        registerEvents(new String[]{getResources().getString(R.string.voice_activity_main_app_tool), getResources().getString(R.string.voice_activity_main_app_education), getResources().getString(R.string.voice_activity_main_app_parts)});
    }

    @Override
    public final void onPause() {
        super.onPause();
        unregisterEvents(new String[]{getResources().getString(R.string.voice_activity_main_app_tool), getResources().getString(R.string.voice_activity_main_app_education), getResources().getString(R.string.voice_activity_main_app_parts)});
    }

    /**
     * Unregisters both receivers. A field is cleared only when its unregistering succeeds, and a
     * failure is printed instead of being thrown, so the other receiver is still removed.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.skipLeftReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.skipLeftReceiver);
                this.skipLeftReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.skipDownReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.skipDownReceiver);
                this.skipDownReceiver = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Turns a left press on a title unit, or a right press on ad image 3 or push app 6, into a
     * local skip broadcast with tab_type 102. The line_type is 300 for title units 1 to 3 and ad
     * image 3, and 301 for title unit 4 and push app 6. Key-up events and other keys only fall
     * through.
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (view.getId()) {
                case R.id.rl_title_unit1_light:
                case R.id.rl_title_unit2_light:
                case R.id.rl_title_unit3_light:
                case R.id.rl_title_unit4_light:
                    Intent intent = new Intent("com.letv.tvos.appstore.skip.left");
                    intent.putExtra("tab_type", 102);
                    switch (view.getId()) {
                        case R.id.rl_title_unit1_light:
                        case R.id.rl_title_unit2_light:
                        case R.id.rl_title_unit3_light:
                            intent.putExtra("line_type", 300);
                            break;
                        case R.id.rl_title_unit4_light:
                            intent.putExtra("line_type", 301);
                            break;
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
                case R.id.rl_adimage_image3_light:
                case R.id.rl_pushapp_unit6_light:
                    Intent intent2 = new Intent("com.letv.tvos.appstore.skip.right");
                    intent2.putExtra("tab_type", 102);
                    switch (view.getId()) {
                        case R.id.rl_adimage_image3_light:
                            intent2.putExtra("line_type", 300);
                            break;
                        case R.id.rl_pushapp_unit6_light:
                            intent2.putExtra("line_type", 301);
                            break;
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    break;
            }
        }
        // Always false, so the view's default handling, such as focus movement, still runs after
        // any broadcast.
        return false;
    }

    /**
     * Starts the home request only while attached to an activity; reloadData sends the same
     * request without that check.
     */
    @Override
    protected final void onFirstVisible() {
        if (getActivity() != null) {
            IRequest<HomeUniversalModel> appAppRequest = RequestMaker.getInstance().getAppAppRequest(1, 3);
            AppRequestListener appRequestListener = new AppRequestListener(this);
            // The same listener is set on the request and also passed to startRequest.
            appAppRequest.setOnNetworkCompleteListener(appRequestListener);
            startRequest(appAppRequest, appRequestListener);
        }
    }

    /**
     * Used by RetryCallback after a failed load; each call builds a new request and a new
     * listener.
     */
    public final void reloadData() {
        IRequest<HomeUniversalModel> appAppRequest = RequestMaker.getInstance().getAppAppRequest(1, 3);
        AppRequestListener appRequestListener = new AppRequestListener(this);
        appAppRequest.setOnNetworkCompleteListener(appRequestListener);
        startRequest(appAppRequest, appRequestListener);
    }

    /**
     * Gives focus to the first title unit when views are bound, and does nothing otherwise.
     */
    public final void requestFirstFocus() {
        if (this.titleUnit1Light != null) {
            this.titleUnit1Light.requestFocus();
        }
    }
}
