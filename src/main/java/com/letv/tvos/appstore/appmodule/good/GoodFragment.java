/*
 * Builds the home tab that shows four title shortcuts, three focus ad slots and six recommend
 * slots, using views held by HomeFragment. onFirstVisible, or requestGoodApps from the retry
 * dialog, starts the good-apps request; GoodDataListener fills this fragment's lists and then
 * calls bindFocusClick and bindRecommendViews. Focus on a recommend slot resizes it through
 * onFocusStateChanged, using the RecommendViewHolder stored as its tag. Right presses at the end
 * of a row broadcast skip intents through LocalBroadcastManager. The skip receivers are registered
 * in initEvents and removed in onDestroy, and the voice keywords are registered in onResume,
 * removed in onPause and handled by interceptKeyEvent.
 */
package com.letv.tvos.appstore.appmodule.good;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.HomeFragment;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalRecommends;
import com.letv.tvos.appstore.appmodule.category.NewListActivity;
import com.letv.tvos.appstore.appmodule.installnece.InstallNecessaryActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.ranklist.RankListActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.OnFocusStateListener;

import java.util.List;

public final class GoodFragment extends HomeFragment implements View.OnKeyListener, LoginListener, OnFocusStateListener {
    int cursor;
    private TabSkipReceiver rightLeftReceiver;
    /**
     * Set in onAttach by casting the host activity.
     */
    DimensionListener activityHost;
    /**
     * Holds the intent last built by onViewClick; it is not cleared between clicks.
     */
    Intent launchIntent;
    /**
     * Focus and recommend lists are replaced as a whole by each successful GoodDataListener
     * response.
     */
    List<HomeUniversalFocus> focusList;
    List<HomeUniversalRecommends> uninstalledRecommends;
    List<HomeUniversalRecommends> installedRecommends;
    List<HomeUniversalRecommends> alternateRecommends;
    List<HomeUniversalRecommends> allRecommends;
    private DownSkipReceiver downReceiver;
    /**
     * Timestamp of the last successful good-apps response, passed as serverTime to
     * SubjectActivity.
     */
    long serverTime;

    /** Sets the click handler of a focus slot according to the focus type. */
    static void bindFocusClick(GoodFragment fragment, HomeUniversalFocus focus, RelativeLayout layout, int position) {
        // The constant is compared first, so a focus with a null type matches no branch and the
        // slot gets no new listener. A part focus needs a non-null detail; detail type 1 opens a
        // product and 2 opens a purchase subject, and any other type leaves the slot's previous
        // listener in place.
        if ("sub".equals(focus.getType())) {
            layout.setOnClickListener(new SubjectClickListener(fragment, focus, position));
        } else if ("ad".equals(focus.getType())) {
            layout.setOnClickListener(new AdClickListener(fragment, focus, position));
        } else if ("app".equals(focus.getType())) {
            layout.setOnClickListener(new AppClickListener(fragment, focus, position));
        } else if ("part".equals(focus.getType()) && focus.getDetail() != null) {
            switch (focus.getDetail().getType()) {
                case 1:
                    layout.setOnClickListener(new ProductClickListener(fragment, focus, position));
                    break;
                case 2:
                    layout.setOnClickListener(new PurchaseSubjectClickListener(fragment, focus, position));
                    break;
                default:
                    break;
            }
        }
    }

    /** Fills up to six recommend slots from the sorted recommend list. */
    static void bindRecommendViews(GoodFragment fragment) {
        // The count is capped at six: nine recommends fill slots 0 to 5, while four recommends
        // leave slots 4 and 5 as they were.
        int count = fragment.allRecommends.size() > 6 ? 6 : fragment.allRecommends.size();
        for (int i = 0; i < count; i++) {
            // Each slot gets a new holder whose views are looked up by name in that slot's view
            // map.
            RecommendViewHolder recommendViewHolder = new RecommendViewHolder();
            recommendViewHolder.recommend = fragment.allRecommends.get(i);
            recommendViewHolder.icon = (AsyncImageView) fragment.pushAppViewMaps.get(i).get("iv_icon");
            recommendViewHolder.name = (TextView) fragment.pushAppViewMaps.get(i).get("tv_name");
            recommendViewHolder.subtitle = (TextView) fragment.pushAppViewMaps.get(i).get("tv_line");
            recommendViewHolder.badge = (TextView) fragment.pushAppViewMaps.get(i).get("tv_installok");
            recommendViewHolder.container = (LinearLayout) fragment.pushAppViewMaps.get(i).get("ll_icons");
            recommendViewHolder.icon.displayRoundedWithResource(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), fragment.getResources().getDimensionPixelOffset(R.dimen.dp_65), fragment.allRecommends.get(i).getIconUrl(), R.drawable.icon_default);
            recommendViewHolder.name.setText(fragment.allRecommends.get(i).getName());
            AppUtils.addTagIcons(fragment.getActivity(), recommendViewHolder.container, fragment.getActivity().getResources().getDimensionPixelOffset(R.dimen.dp_6), recommendViewHolder.recommend.getOperType());
            // onFocusStateChanged reads this tag back, so each slot is given its holder before its
            // focus listener is set.
            fragment.pushAppLights.get(i).setTag(recommendViewHolder);
            fragment.pushAppLights.get(i).setFocusListener(fragment);
            fragment.pushAppLights.get(i).setOnClickListener(new RecommendClickListener(fragment));
        }
    }

    /**
     * Builds the same good-apps request as onFirstVisible and hands it, with a new
     * GoodDataListener, to startRequest; the retry dialog calls it through this static form.
     */
    static void requestGoodApps(GoodFragment fragment) {
        IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getGoodAppRequest(1, 3);
        GoodDataListener goodDataListener = new GoodDataListener(fragment);
        request.setOnNetworkCompleteListener(goodDataListener);
        fragment.startRequest(request, goodDataListener);
    }

    @Override
    protected final void initData() {
        // Only the first four entries of lightViews get this key listener: with ten entries,
        // indices 0 to 3 get it and the rest do not.
        int i = 0;
        while (true) {
            int j = i;
            if (j >= this.lightViews.size()) {
                break;
            } else if (j < 4) {
                this.lightViews.get(j).setOnKeyListener(this);
            }
            i = j + 1;
        }
        // These two views are the ones onKey checks for a right press, so they need this listener
        // to send the skip broadcast.
        this.adImage3Light.setOnKeyListener(this);
        this.pushApp6Light.setOnKeyListener(this);
        this.titleUnit1Light.setOnClickListener(this);
        this.titleUnit2Light.setOnClickListener(this);
        this.titleUnit3Light.setOnClickListener(this);
        this.titleUnit4Light.setOnClickListener(this);
    }

    @Override
    protected final void initEvents() {
        this.titleUnit1Text.setText(getResources().getString(R.string.new_app_title));
        this.titleUnit2Text.setText(getResources().getString(R.string.ranklist_title));
        this.titleUnit3Text.setText(getResources().getString(R.string.subject_title));
        this.titleUnit4Text.setText(getResources().getString(R.string.push_title));
        this.titleUnit1Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_newapp));
        this.titleUnit2Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_ranklist));
        this.titleUnit3Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_subject));
        this.titleUnit4Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_necessary));
        this.titleUnit1Light.setFocusColor(getResources().getColor(R.color.good_title_unit1));
        this.titleUnit2Light.setFocusColor(getResources().getColor(R.color.good_title_unit2));
        this.titleUnit3Light.setFocusColor(getResources().getColor(R.color.good_title_unit3));
        this.titleUnit4Light.setFocusColor(getResources().getColor(R.color.good_title_unit4));
        // Up from the top row moves focus to the main tab with this id.
        this.titleUnit1Light.setNextFocusUpId(R.id.rl_main_tab_good);
        this.adImage1Light.setNextFocusUpId(R.id.rl_main_tab_good);
        this.adImage2Light.setNextFocusUpId(R.id.rl_main_tab_good);
        this.adImage3Light.setNextFocusUpId(R.id.rl_main_tab_good);
        // The skip.right broadcast sent by onKey also reaches this receiver, since
        // LocalBroadcastManager delivers to every matching registered receiver.
        this.rightLeftReceiver = new TabSkipReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.letv.tvos.appstore.skip.right");
        filter.addAction("com.letv.tvos.appstore.skip.left");
        // Both receivers stay registered until onDestroy removes them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.rightLeftReceiver, filter);
        this.downReceiver = new DownSkipReceiver(this);
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.letv.tvos.appstore.skip.down");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.downReceiver, filter2);
    }

    @Override
    public final void onViewClick(View view) {
        // Each title unit picks its target activity and logs a statistics event; only the subject
        // list gets the serverTime extra.
        switch (view.getId()) {
            case R.id.rl_title_unit1_light:
                this.launchIntent = new Intent(getActivity(), NewListActivity.class);
                StatisticsUtil.trackEvent(getActivity(), "click_enter_newapp_list");
                break;
            case R.id.rl_title_unit2_light:
                this.launchIntent = new Intent(getActivity(), RankListActivity.class);
                StatisticsUtil.trackEvent(getActivity(), "click_enter_rank_list");
                break;
            case R.id.rl_title_unit3_light:
                this.launchIntent = new Intent(getActivity(), SubjectActivity.class);
                this.launchIntent.putExtra("serverTime", this.serverTime);
                StatisticsUtil.trackEvent(getActivity(), "click_enter_topic_list");
                break;
            case R.id.rl_title_unit4_light:
                this.launchIntent = new Intent(getActivity(), InstallNecessaryActivity.class);
                StatisticsUtil.trackEvent(getActivity(), "enter_basic");
                break;
        }
        // launchIntent is null only until the first matching click, so a click on any other id
        // does nothing before that.
        if (this.launchIntent != null) {
            startActivity(this.launchIntent);
        }
    }

    @Override
    public final boolean interceptKeyEvent(int requestCode, String keyword, String result) {
        // Each keyword moves focus to a title unit and clicks it, which runs the click listener
        // set in initData. Rank list goes to unit 2, subject and guess-you-like both go to unit 3,
        // and install-necessary goes to unit 4.
        if (getResources().getString(R.string.voice_ranklist).equals(keyword)) {
            if (this.titleUnit2Light != null) {
                this.titleUnit2Light.requestFocus();
                this.titleUnit2Light.performClick();
            }
        } else if (getResources().getString(R.string.voice_subject).equals(keyword)) {
            if (this.titleUnit3Light != null) {
                this.titleUnit3Light.requestFocus();
                this.titleUnit3Light.performClick();
            }
        } else if (getResources().getString(R.string.manage_guessyoulike).equals(keyword)) {
            if (this.titleUnit3Light != null) {
                this.titleUnit3Light.requestFocus();
                this.titleUnit3Light.performClick();
            }
        } else if (!getResources().getString(R.string.voice_installnece).equals(keyword)) {
            // An unknown keyword returns false so the caller can handle it elsewhere; every
            // matched keyword returns true, even when its view is null.
            return false;
        } else {
            if (this.titleUnit4Light != null) {
                this.titleUnit4Light.requestFocus();
                this.titleUnit4Light.performClick();
            }
        }
        return true;
    }

    @Override
    protected final void onFirstVisible() {
        // Without an activity the fragment is detached, so no request is started.
        if (getActivity() != null) {
            IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getGoodAppRequest(1, 3);
            GoodDataListener goodDataListener = new GoodDataListener(this);
            request.setOnNetworkCompleteListener(goodDataListener);
            startRequest(request, goodDataListener);
        }
    }

    public final void requestDefaultFocus() {
        // The title view may not exist yet, so focus is only requested once it does.
        if (this.titleUnit1Light != null) {
            this.titleUnit1Light.requestFocus();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DimensionListener; any other host makes this cast throw
        // ClassCastException.
        this.activityHost = (DimensionListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style1, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each receiver is nulled after a successful unregister, so a second call skips it; a
        // failed unregister is only printed.
        if (this.rightLeftReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.rightLeftReceiver);
                this.rightLeftReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.downReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.downReceiver);
                this.downReceiver = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // A left press does nothing here, because the id read in this branch is discarded.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            view.getId();
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Only the last ad image and the sixth recommend slot, which end their rows, send the
            // right-skip broadcast. tab_type 100 is sent in both cases, and line_type is 300 for
            // the ad row and 301 for the recommend row.
            switch (view.getId()) {
                case R.id.rl_adimage_image3_light:
                case R.id.rl_pushapp_unit6_light:
                    Intent intent = new Intent("com.letv.tvos.appstore.skip.right");
                    intent.putExtra("tab_type", 100);
                    switch (view.getId()) {
                        case R.id.rl_adimage_image3_light:
                            intent.putExtra("line_type", 300);
                            break;
                        case R.id.rl_pushapp_unit6_light:
                            intent.putExtra("line_type", 301);
                            break;
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    break;
            }
        }
        // The key is never consumed here, so normal focus movement still happens after the
        // broadcast.
        return false;
    }

    @Override
    public final void onFocusStateChanged(View v, boolean hasFocus) {
        // The cast requires the slot's parent to be a RelativeLayout, and the tag must be the
        // holder set by bindRecommendViews.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        RecommendViewHolder vHolder = (RecommendViewHolder) v.getTag();
        // A focused slot grows to dp_150 and scrolls its name as a marquee.
        if (hasFocus) {
            vHolder.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
            v.setLayoutParams(layoutParams);
            // Install state is checked each time focus arrives, so an app installed after binding
            // shows the badge in place of the tag icons.
            if (AppUtils.isPackageInstalled(getActivity(), vHolder.recommend.getPkg())) {
                vHolder.badge.setVisibility(View.VISIBLE);
                vHolder.container.setVisibility(View.GONE);
            } else {
                vHolder.badge.setVisibility(View.GONE);
                vHolder.container.setVisibility(View.VISIBLE);
            }
            vHolder.subtitle.setVisibility(View.VISIBLE);
            return;
        }
        // Losing focus restores the normal height and end ellipsis and hides the badge, icons and
        // subtitle.
        vHolder.name.setEllipsize(TextUtils.TruncateAt.END);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.rl_unit_height);
        v.setLayoutParams(layoutParams);
        vHolder.container.setVisibility(View.GONE);
        vHolder.badge.setVisibility(View.GONE);
        vHolder.subtitle.setVisibility(View.GONE);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Voice keywords are registered only while the fragment is resumed; this list must match
        // the keywords checked in interceptKeyEvent.
        unregisterEvents(getResources().getString(R.string.voice_ranklist), getResources().getString(R.string.voice_subject), getResources().getString(R.string.manage_guessyoulike), getResources().getString(R.string.voice_installnece));
    }

    @Override
    public final void onResume() {
        super.onResume();
        registerEvents(getResources().getString(R.string.voice_ranklist), getResources().getString(R.string.voice_subject), getResources().getString(R.string.manage_guessyoulike), getResources().getString(R.string.voice_installnece));
    }
}
