/*
 * Builds the dialog's loading animation on the handler's thread once the layout has been measured.
 * Message 0 reads the window positions of the basket and the first loading view. It then creates a
 * looping translation and a 400 ms fade-in for each of the six loading views, stores them on the
 * dialog for LoadingAnimatorListener to use, and starts them all. Any other message code is
 * ignored.
 */
package com.letv.tvos.appstore.application.activity;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

final class LoadingHandler extends Handler {
    /**
     * Held strongly, so a pending message keeps the dialog reachable until it runs.
     */
    final LoadingDialogFragment dialog;

    LoadingHandler(LoadingDialogFragment dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("boxing")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // location receives the basket's window x and y, and location2 the first loading
            // view's; only the y values at index 1 are used.
            int[] location = new int[2];
            int[] location2 = new int[2];
            dialog.basketView.getLocationInWindow(location);
            dialog.loadingView1.getLocationInWindow(location2);
            // All six translations share the same values, from loadingView1's window y to the
            // basket's window y, applied as translationY. Start delays step by 133 ms, from view6
            // at 0 up to view1 at 665 (5 × 133), so the views set off one after another starting
            // with view6.
            dialog.translateAnimator1 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView1, location2[1],
                    location[1]);
            dialog.translateAnimator1.setStartDelay(665);
            dialog.translateAnimator2 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView2, location2[1],
                    location[1]);
            dialog.translateAnimator2.setStartDelay(532);
            dialog.translateAnimator3 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView3, location2[1],
                    location[1]);
            dialog.translateAnimator3.setStartDelay(399);
            dialog.translateAnimator4 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView4, location2[1],
                    location[1]);
            dialog.translateAnimator4.setStartDelay(266);
            dialog.translateAnimator5 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView5, location2[1],
                    location[1]);
            dialog.translateAnimator5.setStartDelay(133);
            dialog.translateAnimator6 = LoadingDialogFragment.createTranslateAnimator(dialog.loadingView6, location2[1],
                    location[1]);
            dialog.translateAnimator6.setStartDelay(0);
            // Each fade-in uses the same delay as its view's translation, so a view appears as it
            // starts moving; on later repeats LoadingAnimatorListener restarts the fade with no
            // delay.
            dialog.alphaAnimator1 = ObjectAnimator.ofFloat(dialog.loadingView1, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator1.setStartDelay(665);
            dialog.alphaAnimator2 = ObjectAnimator.ofFloat(dialog.loadingView2, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator2.setStartDelay(532);
            dialog.alphaAnimator3 = ObjectAnimator.ofFloat(dialog.loadingView3, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator3.setStartDelay(399);
            dialog.alphaAnimator4 = ObjectAnimator.ofFloat(dialog.loadingView4, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator4.setStartDelay(266);
            dialog.alphaAnimator5 = ObjectAnimator.ofFloat(dialog.loadingView5, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator5.setStartDelay(133);
            dialog.alphaAnimator6 = ObjectAnimator.ofFloat(dialog.loadingView6, "alpha", 0f, 1f).setDuration(400);
            dialog.alphaAnimator6.setStartDelay(0);
            // Each animator gets its own listener, which checks which translation repeated to pick
            // the matching fade.
            dialog.translateAnimator1.addListener(new LoadingAnimatorListener(dialog));
            dialog.translateAnimator2.addListener(new LoadingAnimatorListener(dialog));
            dialog.translateAnimator3.addListener(new LoadingAnimatorListener(dialog));
            dialog.translateAnimator4.addListener(new LoadingAnimatorListener(dialog));
            dialog.translateAnimator5.addListener(new LoadingAnimatorListener(dialog));
            dialog.translateAnimator6.addListener(new LoadingAnimatorListener(dialog));
            // Start order runs from view6 to view1, but the start delays, not this order, decide
            // when each view actually moves.
            dialog.translateAnimator6.start();
            dialog.alphaAnimator6.start();
            dialog.translateAnimator5.start();
            dialog.alphaAnimator5.start();
            dialog.translateAnimator4.start();
            dialog.alphaAnimator4.start();
            dialog.translateAnimator3.start();
            dialog.alphaAnimator3.start();
            dialog.translateAnimator2.start();
            dialog.alphaAnimator2.start();
            dialog.translateAnimator1.start();
            dialog.alphaAnimator1.start();
            break;

        default:
            break;
        }
    }

}
