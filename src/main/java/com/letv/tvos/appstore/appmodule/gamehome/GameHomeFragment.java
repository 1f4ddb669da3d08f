/*
 * Shows a game page on HomeFragment's shared layout of title units, focus ad tiles and
 * recommendation slots. initData and initEvents set the key and click listeners, labels and icons,
 * and register two local broadcast receivers. onFirstVisible and reloadData send the game request,
 * and GameAppListener with FocusBinder writes the results back into this fragment's list and
 * timeStamp fields. Title units open CategoryActivity for a game subcategory, and voice commands
 * registered while resumed click those units. D-pad left or right at the page edges is rebroadcast
 * as skip.left or skip.right with tab and line codes, and the receivers are unregistered in
 * onDestroy.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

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

public final class GameHomeFragment extends HomeFragment implements View.OnKeyListener, LoginListener, OnFocusStateListener {
    Intent launchIntent;
    /**
     * The host activity is cast here, so attaching to an activity that does not implement
     * DimensionListener throws ClassCastException.
     */
    DimensionListener dimensionListener;
    List<HomeUniversalFocus> focusList;
    /**
     * These lists are replaced by FocusBinder on each successful load. recomAllList holds the
     * display order that the six slots index into.
     */
    List<HomeUniversalRecommends> recomList;
    List<HomeUniversalRecommends> recomInstalledList;
    List<HomeUniversalRecommends> recomExchgList;
    List<HomeUniversalRecommends> recomAllList;
    int focusIndex;
    private SkipFocusReceiver cReceiver;
    private SkipDownReceiver skipDownReceiver;
    /**
     * Server time in milliseconds from the last successful response, zero until one arrives.
     * AdClickListener reads it.
     */
    long timeStamp;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.dimensionListener = (DimensionListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_style1, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each receiver is removed in its own try block so a failure on one does not stop the
        // other. A field is nulled only after its unregister succeeds.
        if (this.cReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.cReceiver);
                this.cReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.skipDownReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.skipDownReceiver);
                this.skipDownReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void initData() {
        // Only the first four light views get this key listener, plus adImage3Light and
        // pushApp6Light. onKey reacts only to title-unit ids on left and to those two ids on
        // right, and ignores every other view.
        for (int i = 0; i < this.lightViews.size(); i++) {
            if (i < 4) {
                this.lightViews.get(i).setOnKeyListener(this);
            }
        }
        this.adImage3Light.setOnKeyListener(this);
        this.pushApp6Light.setOnKeyListener(this);
        // The fragment is the click listener here, and onViewClick turns each of these four ids
        // into a subcategory.
        this.titleUnit1Light.setOnClickListener(this);
        this.titleUnit2Light.setOnClickListener(this);
        this.titleUnit3Light.setOnClickListener(this);
        this.titleUnit4Light.setOnClickListener(this);
    }

    @Override
    protected final void initEvents() {
        this.titleUnit1Text.setText(getResources().getString(R.string.activity_main_game_relax));
        this.titleUnit2Text.setText(getResources().getString(R.string.activity_main_game_card));
        this.titleUnit3Text.setText(getResources().getString(R.string.activity_main_game_move));
        this.titleUnit4Text.setText(getResources().getString(R.string.activity_main_more));
        this.titleUnit1Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_relax));
        this.titleUnit2Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_card));
        this.titleUnit3Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_move));
        this.titleUnit4Icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_classify_game));
        this.titleUnit1Light.setFocusColor(getResources().getColor(R.color.good_title_unit3));
        this.titleUnit2Light.setFocusColor(getResources().getColor(R.color.good_title_unit3));
        this.titleUnit3Light.setFocusColor(getResources().getColor(R.color.good_title_unit3));
        this.titleUnit4Light.setFocusColor(getResources().getColor(R.color.good_title_unit3));
        // Up from the first title unit and from all three ad tiles leads to the view with id
        // rl_main_tab_game.
        this.titleUnit1Light.setNextFocusUpId(R.id.rl_main_tab_game);
        this.adImage1Light.setNextFocusUpId(R.id.rl_main_tab_game);
        this.adImage2Light.setNextFocusUpId(R.id.rl_main_tab_game);
        this.adImage3Light.setNextFocusUpId(R.id.rl_main_tab_game);
        // skip.right and skip.left go to one receiver and skip.down to another; both are
        // unregistered in onDestroy.
        this.cReceiver = new SkipFocusReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.letv.tvos.appstore.skip.right");
        filter.addAction("com.letv.tvos.appstore.skip.left");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.cReceiver, filter);
        this.skipDownReceiver = new SkipDownReceiver(this);
        IntentFilter downfilter = new IntentFilter();
        downfilter.addAction("com.letv.tvos.appstore.skip.down");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.skipDownReceiver, downfilter);
    }

    @Override
    protected final void onFirstVisible() {
        if (getActivity() != null) {
            // Data is requested once, on first visibility, with the same arguments reloadData
            // uses.
            IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getGameAppRequest(1, 3);
            GameAppListener listener = new GameAppListener(this);
            request.setOnNetworkCompleteListener(listener);
            startRequest(request, listener);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same three command strings are registered on resume and unregistered on pause. The
        // "more" command that interceptKeyEvent matches is not in this list.
        String[] voiceCommands = new String[]{getResources().getString(R.string.voice_activity_main_game_relax), getResources().getString(R.string.voice_activity_main_game_card), getResources().getString(R.string.voice_activity_main_game_move)};
        registerEvents(voiceCommands);
    }

    @Override
    public final void onPause() {
        super.onPause();
        String[] voiceCommands = new String[]{getResources().getString(R.string.voice_activity_main_game_relax), getResources().getString(R.string.voice_activity_main_game_card), getResources().getString(R.string.voice_activity_main_game_move)};
        unregisterEvents(voiceCommands);
    }

    public final void reloadData() {
        // Called from the error dialog's confirm button. Each call builds a fresh listener, so a
        // failed retry shows a new dialog.
        IRequest<HomeUniversalModel> request = RequestMaker.getInstance().getGameAppRequest(1, 3);
        GameAppListener listener = new GameAppListener(this);
        request.setOnNetworkCompleteListener(listener);
        startRequest(request, listener);
    }

    @Override
    public final void onViewClick(View v) {
        // Every title unit opens CategoryActivity with the same category name and its own
        // subcategory name. An id that matches no case still starts the activity with an empty
        // bundle.
        Intent intent = new Intent(getActivity(), CategoryActivity.class);
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.rl_title_unit1_light:
                b.putString("catgName", "游戏");
                b.putString("subCatgName", "休闲");
                break;
            case R.id.rl_title_unit2_light:
                b.putString("catgName", "游戏");
                b.putString("subCatgName", "棋牌");
                break;
            case R.id.rl_title_unit3_light:
                b.putString("catgName", "游戏");
                b.putString("subCatgName", "动作");
                break;
            case R.id.rl_title_unit4_light:
                b.putString("catgName", "游戏");
                b.putString("subCatgName", "更多");
                break;
        }
        intent.putExtras(b);
        startActivity(intent);
    }

    public final void focusFirstItem() {
        // The view fields are null before the layout exists, so the call then does nothing.
        if (this.titleUnit1Light != null) {
            this.titleUnit1Light.requestFocus();
        }
    }

    @Override
    public final boolean interceptKeyEvent(int contentType, String contentId, String userDefine) {
        if (getResources().getString(R.string.voice_activity_main_game_relax).equals(contentId)) {
            if (this.titleUnit1Light != null) {
                this.titleUnit1Light.requestFocus();
                this.titleUnit1Light.performClick();
            }
            return true;
        } else if (getResources().getString(R.string.voice_activity_main_game_card).equals(contentId)) {
            if (this.titleUnit2Light != null) {
                this.titleUnit2Light.requestFocus();
                this.titleUnit2Light.performClick();
            }
            return true;
        } else if (getResources().getString(R.string.voice_activity_main_game_move).equals(contentId)) {
            if (this.titleUnit3Light != null) {
                this.titleUnit3Light.requestFocus();
                this.titleUnit3Light.performClick();
            }
            return true;
        } else if (!getResources().getString(R.string.voice_activity_main_more).equals(contentId)) {
            return false;
        } else {
            if (this.titleUnit4Light != null) {
                this.titleUnit4Light.requestFocus();
                this.titleUnit4Light.performClick();
            }
            return true;
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Left from a title unit broadcasts skip.left with tab_type 103. Unit 4 sends line_type
        // 301 and units 1 to 3 send 300.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (v.getId()) {
                case R.id.rl_title_unit1_light:
                case R.id.rl_title_unit2_light:
                case R.id.rl_title_unit3_light:
                case R.id.rl_title_unit4_light:
                    Intent intent = new Intent("com.letv.tvos.appstore.skip.left");
                    intent.putExtra("tab_type", 103);
                    switch (v.getId()) {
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
                default:
                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right from the third ad tile sends line_type 300, and from the sixth recommendation
            // slot sends 301, both with tab_type 103.
            switch (v.getId()) {
                case R.id.rl_adimage_image3_light:
                case R.id.rl_pushapp_unit6_light:
                    Intent intent2 = new Intent("com.letv.tvos.appstore.skip.right");
                    intent2.putExtra("tab_type", 103);
                    switch (v.getId()) {
                        case R.id.rl_adimage_image3_light:
                            intent2.putExtra("line_type", 300);
                            break;
                        case R.id.rl_pushapp_unit6_light:
                            intent2.putExtra("line_type", 301);
                            break;
                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    break;
                default:
                    break;
            }
        }
        // Returns false in every case, so the framework still handles the key, including its
        // normal focus movement, after any broadcast.
        return false;
    }

    @Override
    public final void onFocusStateChanged(View v, boolean hasFocus) {
        // The view must sit in a RelativeLayout and carry the RecommendViewHolder tag that
        // FocusBinder sets.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
        RecommendViewHolder viewHolder = (RecommendViewHolder) v.getTag();
        // Focused slot: it grows to dp_150, the name scrolls as a marquee, and the line view
        // shows. The installed label or the tag icons appear depending on whether the package is
        // installed now, so an app installed after binding already shows as installed.
        if (hasFocus) {
            viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            params.height = getResources().getDimensionPixelSize(R.dimen.dp_150);
            v.setLayoutParams(params);
            if (AppUtils.isPackageInstalled(getActivity(), viewHolder.recommend.getPkg())) {
                viewHolder.installedView.setVisibility(View.VISIBLE);
                viewHolder.iconsLayout.setVisibility(View.GONE);
            } else {
                viewHolder.installedView.setVisibility(View.GONE);
                viewHolder.iconsLayout.setVisibility(View.VISIBLE);
            }
            viewHolder.lineView.setVisibility(View.VISIBLE);
            return;
        }
        // Unfocused slot: back to rl_unit_height with an end ellipsis, and the installed label,
        // tag icons and line view are all hidden.
        viewHolder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        params.height = getResources().getDimensionPixelSize(R.dimen.rl_unit_height);
        v.setLayoutParams(params);
        viewHolder.iconsLayout.setVisibility(View.GONE);
        viewHolder.installedView.setVisibility(View.GONE);
        viewHolder.lineView.setVisibility(View.GONE);
    }
}
