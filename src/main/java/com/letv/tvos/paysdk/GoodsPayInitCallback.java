/*
 * Handles the library-ready signal for an ordinary goods payment. When the native library is ready
 * and no payment is running, it fills in the shared PaySdk state (the listener and pay mode 100)
 * and completes the payment parameters. It then opens the pay page through PaySdk.showPayPage and
 * marks the payment as started.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.tvos.paysdk.application.util.Blowfish;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;

final class GoodsPayInitCallback implements LibraryReadyCallback
{
    private final PayParamsModel payParams;
    private final LetvOnPayListener payListener;
    private final String userId;
    private final Activity activity;
    
    GoodsPayInitCallback(PayParamsModel payParams, LetvOnPayListener payListener, String userId, Activity activity)
    {
        this.payParams = payParams;
        this.payListener = payListener;
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public final void onLibraryReady(boolean soReady)
    {
        // Both a failed library check and a payment already in progress end here silently, so the
        // caller's listener is never invoked by this callback in those cases.
        if (!soReady || PaySdk.payInProgress)
            return;
        
        if ("3rdUser".equals(payParams.getMaster()))
        {
            payParams.setMaster(PaySdk.appKey);
        }
        PaySdk.payListener = payListener;
        PaySdk.payMode = 100;
        
        if (TextUtils.isEmpty(PaySdk.callbackUrl))
        {
            payParams.setCallbackIsNull(true);
        }
        payParams.setCallback(PaySdk.callbackUrl);
        String username = TextUtils.isEmpty(userId) ? PaySdk.getDeviceId(activity) : userId;
        if (!TextUtils.isEmpty(payParams.getAccessToken()))
        {
            // The token is decrypted in place, so the parameters object handed to the pay page
            // carries the decrypted form.
            payParams.setAccessToken(new Blowfish().decrypt(payParams.getAccessToken()));
        }
        
        PaySdk.showPayPage(activity, username, payParams, "goods_common");
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PaySdk.markPayStarted(true);
    }
    
}
