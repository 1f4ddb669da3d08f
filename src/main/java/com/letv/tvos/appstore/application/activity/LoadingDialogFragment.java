/*
 * Untitled, non-cancelable loading dialog that animates six views toward a basket view.
 * onCreateView finds the views and hides them at once. onResume marks the dialog resumed and posts
 * a delayed message to LoadingHandler, which builds and starts the translate and fade animators
 * stored in the package-private fields. LoadingAnimatorListener then keeps each fade in step with
 * its translation's repeats until onStop clears resumed.
 */
package com.letv.tvos.appstore.application.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.letv.tvos.appstore.R;

public final class LoadingDialogFragment extends android.app.DialogFragment {

    /**
     * Read by LoadingAnimatorListener; the animations keep looping only while this is true.
     */
    boolean resumed;
    View loadingView1;
    View loadingView2;
    View loadingView3;
    View loadingView4;
    View loadingView5;
    View loadingView6;
    View basketView;
    /**
     * Filled in by LoadingHandler rather than here; all twelve animator fields are null until its
     * message runs.
     */
    ObjectAnimator translateAnimator1;
    ObjectAnimator translateAnimator2;
    ObjectAnimator translateAnimator3;
    ObjectAnimator translateAnimator4;
    ObjectAnimator translateAnimator5;
    ObjectAnimator translateAnimator6;
    ObjectAnimator alphaAnimator1;
    ObjectAnimator alphaAnimator2;
    ObjectAnimator alphaAnimator3;
    ObjectAnimator alphaAnimator4;
    ObjectAnimator alphaAnimator5;
    ObjectAnimator alphaAnimator6;
    private AnimatorSet animatorSet;

    private Handler handler = new LoadingHandler(this);

    /**
     * Each translation lasts 800 ms and repeats Integer.MAX_VALUE times, so in practice it stops
     * only when cancelled; the accelerate interpolator makes the movement speed up toward the end
     * value.
     */
    static ObjectAnimator createTranslateAnimator(View view, int from, int to) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", from, to));
        translateAnimator.setDuration(800);
        translateAnimator.setRepeatCount(Integer.MAX_VALUE);
        translateAnimator.setInterpolator(new AccelerateInterpolator());
        return translateAnimator;
    }

    public static LoadingDialogFragment newInstance() {
        return new LoadingDialogFragment();
    }

    @Override
    public final void onCancel(DialogInterface dialog) {

    }

    /**
     * setStyle runs before the dialog is created so the transparent, untitled style applies to it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.Transparent);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_loading_store, container, false);
        loadingView1 = root.findViewById(R.id.vw_loading1);
        loadingView2 = root.findViewById(R.id.vw_loading2);
        loadingView3 = root.findViewById(R.id.vw_loading3);
        loadingView4 = root.findViewById(R.id.vw_loading4);
        loadingView5 = root.findViewById(R.id.vw_loading5);
        loadingView6 = root.findViewById(R.id.vw_loading6);
        basketView = root.findViewById(R.id.vw_loading_basket);
        // Fading each view from 1 to 0 with the set's duration forced to 0 makes all six views
        // invisible at once, so they stay hidden until their staggered fade-ins start.
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(loadingView1, "alpha", 1f, 0f).setDuration(400);
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(loadingView2, "alpha", 1f, 0f).setDuration(400);
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(loadingView3, "alpha", 1f, 0f).setDuration(400);
        ObjectAnimator alphaAnimator4 = ObjectAnimator.ofFloat(loadingView4, "alpha", 1f, 0f).setDuration(400);
        ObjectAnimator alphaAnimator5 = ObjectAnimator.ofFloat(loadingView5, "alpha", 1f, 0f).setDuration(400);
        ObjectAnimator alphaAnimator6 = ObjectAnimator.ofFloat(loadingView6, "alpha", 1f, 0f).setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet
                .playTogether(alphaAnimator1, alphaAnimator2, alphaAnimator3, alphaAnimator4, alphaAnimator5, alphaAnimator6);
        animatorSet.setDuration(0);
        animatorSet.start();
        return root;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

    }

    /**
     * The 30 ms delay lets the layout pass finish so LoadingHandler can read real window
     * positions; the dialog is made non-cancelable each time it resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        resumed = true;
        setCancelable(false);
        handler.sendEmptyMessageDelayed(0, 30L);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    /**
     * Clearing resumed lets LoadingAnimatorListener cancel each looping translation at its next
     * repeat.
     */
    @Override
    public final void onStop() {
        super.onStop();
        resumed = false;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
