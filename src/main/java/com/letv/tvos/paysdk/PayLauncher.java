/*
 * Opens the pay page with a prepared set of pay parameters once the native library is ready,
 * provided no payment is already in progress. Before the page is shown, it stores the caller's
 * listener and a mode value in PaySdk's static state, and it fills in the callback URL, the
 * product id and a decrypted token. Afterwards it calls resetPayingState(true).
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.tvos.paysdk.application.util.Blowfish;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;

final class PayLauncher implements LibraryReadyCallback {
    private final LetvOnPayListener payListener;
    private final String orderId;
    private final Activity activity;
    private final PayParamsModel payParams;

    PayLauncher(LetvOnPayListener letvOnPayListener, String orderId, Activity activity, PayParamsModel payParamsModel) {
        this.payListener=letvOnPayListener;
        this.orderId=orderId;
        this.activity=activity;
        this.payParams=payParamsModel;
    }

    @Override
    public final void onLibraryReady(boolean libReady) {
        // Returns early when the library is not ready or PaySdk.payInProgress is set, so a second
        // launch during a payment does nothing and does not replace the current listener.
        if (!(libReady && !PaySdk.payInProgress)) {
            return;
        }
        PaySdk.payListener = this.payListener;
        PaySdk.payMode = 102;
        // The callback URL from the manifest, as for goods; without one the order is sent without it.
        if (TextUtils.isEmpty(PaySdk.callbackUrl)) {
            this.payParams.setCallbackIsNull(true);
        }
        this.payParams.setCallback(PaySdk.callbackUrl);
        // With an empty or null order id, the device id is passed in its place.
        String productId = TextUtils.isEmpty(this.orderId) ? PaySdk.getDeviceId(this.activity) : this.orderId;
        if (!TextUtils.isEmpty(this.payParams.getAccessToken())) {
            // A non-empty access token is replaced in the params by its Blowfish-decrypted form;
            // an empty one is left untouched.
            this.payParams.setAccessToken(new Blowfish().decrypt(this.payParams.getAccessToken()));
        }
        PaySdk.showPayPage(this.activity, productId, this.payParams, "goods_lecoin");
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PaySdk.resetPayingState(true);
    }
}
