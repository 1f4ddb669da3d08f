/*
 * Handles the library-ready signal for the VIP flow. When the library is ready and no payment is
 * running, it puts the listener into PaySdk, sets pay mode 101, resolves the user name and
 * decrypts the access token in place. It then opens VipChooseActivity and marks the payment
 * started. Unlike the goods flow, it leaves master and callback URL untouched and skips the
 * saved-payment routing.
 */
package com.letv.tvos.paysdk;

import android.app.Activity;
import android.text.TextUtils;

import com.letv.tvos.paysdk.application.util.Blowfish;
import com.letv.tvos.paysdk.appmodule.paynew.VipChooseActivity;
import com.letv.tvos.paysdk.appmodule.paynew.model.PayParamsModel;

final class VipPayInitCallback implements LibraryReadyCallback
{
    private final LetvOnPayListener payListener;
    private final String userId;
    private final Activity activity;
    private final PayParamsModel payParams;
    
    VipPayInitCallback(LetvOnPayListener payListener, String userId, Activity activity, PayParamsModel params)
    {
        this.payListener = payListener;
        this.userId = userId;
        this.activity = activity;
        this.payParams = params;
    }

    @Override
    public final void onLibraryReady(boolean soReady)
    {
        if (!soReady || PaySdk.payInProgress)
            return;
        
        PaySdk.payListener = payListener;
        PaySdk.payMode = 101;
        String username = TextUtils.isEmpty(userId) ? PaySdk.getDeviceId(activity) : userId;
        if (!TextUtils.isEmpty(payParams.getAccessToken()))
        {
            payParams.setAccessToken(new Blowfish().decrypt(payParams.getAccessToken()));
        }
        
        VipChooseActivity.start3(activity, payParams, username);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        PaySdk.markPayStarted(true);
    }
}
