/*
 * Shows the shopping tab as two large and three small tiles and loads their content with a
 * shopping request; its ShoppingLoadListener fills in the images and click handlers. initView must
 * run before initData and initEvents, because both use the views it looks up. The small tiles and
 * images are also gathered into index-aligned lists, so the listener can bind focus item i to tile
 * i. Left and right key presses on edge tiles broadcast local skip intents, and the two receivers
 * registered for skip actions are unregistered in onDestroy.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.shopping.model.ShoppingModel;
import com.letv.tvos.appstore.callback.DimensionListener;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingFragment extends BaseFragment implements View.OnKeyListener {
    /**
     * First large tile, filled when a portal entry has type 1. It is also the only tile that
     * broadcasts skip.left, and the one focusFirstBigMetro focuses.
     */
    MetroView bigMetro1;
    /**
     * Second large tile, filled when a portal entry has type 2.
     */
    MetroView bigMetro2;
    MetroView smallMetro1;
    private MetroView smallMetro2;
    MetroView smallMetro3;
    /**
     * Index-aligned with smallImages: entry i holds the tile for focus item i, and both lists are
     * filled in initView.
     */
    List<MetroView> smallMetroViews = new ArrayList<>();
    AsyncImageView bigImage1;
    AsyncImageView bigImage2;
    private AsyncImageView smallImage1;
    private AsyncImageView smallImage2;
    private AsyncImageView smallImage3;
    private AsyncImageView cacheImage;
    List<AsyncImageView> smallImages = new ArrayList<>();
    private TextView bigTitle1;
    private TextView bigTitle2;
    /**
     * Set in onAttach; the hosting activity must implement DimensionListener, or the cast there
     * throws ClassCastException.
     */
    DimensionListener host;
    /**
     * Both receivers are registered in initEvents and set to null once unregistered in onDestroy.
     */
    private SkipTabReceiver leftRightReceiver;
    private SkipDownReceiver downReceiver;
    int page;


    @Override
    protected final void initData() {
        // Only these four tiles get key handling; bigMetro2 has none, so onKey never receives its
        // keys.
        bigMetro1.setOnKeyListener(this);
        smallMetro1.setOnKeyListener(this);
        smallMetro2.setOnKeyListener(this);
        smallMetro3.setOnKeyListener(this);
    }


    @Override
    protected final void initView(View view) {
        bigMetro1 = (MetroView) view.findViewById(R.id.mv_shopping_big_1);
        bigMetro2 = (MetroView) view.findViewById(R.id.mv_shopping_big_2);
        smallMetro1 = (MetroView) view.findViewById(R.id.mv_shopping_small_1);
        smallMetro2 = (MetroView) view.findViewById(R.id.mv_shopping_small_2);
        smallMetro3 = (MetroView) view.findViewById(R.id.mv_shopping_small_3);
        bigImage1 = (AsyncImageView) view.findViewById(R.id.iv_shopping_big_1);
        bigImage2 = (AsyncImageView) view.findViewById(R.id.iv_shopping_big_2);
        smallImage1 = (AsyncImageView) view.findViewById(R.id.iv_shopping_small_1);
        smallImage2 = (AsyncImageView) view.findViewById(R.id.iv_shopping_small_2);
        smallImage3 = (AsyncImageView) view.findViewById(R.id.iv_shopping_small_3);
        cacheImage = (AsyncImageView) view.findViewById(R.id.iv_cache);
        bigTitle1 = (TextView) view.findViewById(R.id.tv_shopping_big_1);
        bigTitle2 = (TextView) view.findViewById(R.id.tv_shopping_big_2);
        // The insertion order fixes the index mapping used by ShoppingLoadListener.bindFocusItem:
        // 0 is small tile 1, 1 is small tile 2 and 2 is small tile 3.
        smallMetroViews.add(smallMetro1);
        smallMetroViews.add(smallMetro2);
        smallMetroViews.add(smallMetro3);
        smallImages.add(smallImage1);
        smallImages.add(smallImage2);
        smallImages.add(smallImage3);
    }


    @Override
    protected final void initEvents() {
        bigMetro1.setNextFocusUpId(R.id.rl_main_tab_shopping);
        bigMetro2.setNextFocusUpId(R.id.rl_main_tab_shopping);
        smallMetro1.setNextFocusUpId(R.id.rl_main_tab_shopping);
        // Both receivers get this fragment and are registered with the local broadcast manager.
        // They therefore hear the skip left, right and down broadcasts sent within the app
        // process, including those sent from onKey.
        IntentFilter intentFilter = new IntentFilter();
        leftRightReceiver = new SkipTabReceiver(this);
        intentFilter.addAction("com.letv.tvos.appstore.skip.right");
        intentFilter.addAction("com.letv.tvos.appstore.skip.left");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(leftRightReceiver, intentFilter);
        downReceiver = new SkipDownReceiver(this);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("com.letv.tvos.appstore.skip.down");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downReceiver, intentFilter2);
    }


    @Override
    public final void onViewClick(View view) {
    }


    /**
     * Builds a fresh request and listener on each call. The listener is both set on the request
     * and passed to startRequest, and it keeps this fragment so it can fill the tiles when the
     * request completes.
     */
    public final void loadData() {
        IRequest<ShoppingModel> shoppingRequest = RequestMaker.getInstance().getShoppingRequest();
        ShoppingLoadListener shoppingLoadListener = new ShoppingLoadListener(this);
        shoppingRequest.setOnNetworkCompleteListener(shoppingLoadListener);
        startRequest(shoppingRequest, shoppingLoadListener);
    }


    @Override
    protected final void onFirstVisible() {
        // Requests data only while attached to an activity; otherwise nothing is loaded on this
        // first visibility.
        if (getActivity() != null) {
            IRequest<ShoppingModel> shoppingRequest = RequestMaker.getInstance().getShoppingRequest();
            ShoppingLoadListener shoppingLoadListener = new ShoppingLoadListener(this);
            shoppingRequest.setOnNetworkCompleteListener(shoppingLoadListener);
            startRequest(shoppingRequest, shoppingLoadListener);
        }
    }


    public final void focusFirstBigMetro() {
        // Null-safe, so a call made before initView has looked up the views does nothing.
        if (bigMetro1 != null) {
            bigMetro1.requestFocus();
        }
    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (DimensionListener) activity;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_shopping, container, false);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each unregister is tried on its own, so a failure on the first still lets the second
        // run. A field is nulled only after its unregister returns normally; after a caught
        // exception it stays set.
        if (leftRightReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(leftRightReceiver);
                leftRightReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (downReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downReceiver);
                downReceiver = null;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }


    /**
     * Returns false in every branch, so the key is never consumed and default focus movement still
     * runs after any broadcast.
     */
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Tell the tab host to move to the neighbouring tab
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (view.getId()) {
                case R.id.mv_shopping_big_1:
                    // Only bigMetro1 sends skip.left; a left press on any other tile sends
                    // nothing.
                    Intent intent = new Intent("com.letv.tvos.appstore.skip.left");
                    intent.putExtra("tab_type", 105);
                    intent.putExtra("line_type", 300);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    return false;
                default:
                    return false;
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
                case R.id.mv_shopping_small_1:
                case R.id.mv_shopping_small_2:
                case R.id.mv_shopping_small_3:
                    // Right from any small tile sends skip.right. Small tile 3 carries line_type
                    // 301 and tiles 1 and 2 carry 300, so receivers can tell tile 3 apart from the
                    // other two.
                    Intent intent2 = new Intent("com.letv.tvos.appstore.skip.right");
                    intent2.putExtra("tab_type", 105);
                    switch (view.getId()) {
                        case R.id.mv_shopping_small_3:
                            intent2.putExtra("line_type", 301);
                            break;
                        case R.id.mv_shopping_small_1:
                        case R.id.mv_shopping_small_2:
                            intent2.putExtra("line_type", 300);
                            break;

                    }
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
                    return false;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }
}
