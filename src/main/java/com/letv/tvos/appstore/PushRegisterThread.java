/*
 * Background thread that registers the app with the push service and stores the returned
 * registration id in the application's channel field.
 */
package com.letv.tvos.appstore;

import android.util.Log;

import com.letv.android.lcm.PushException;

final class PushRegisterThread extends Thread {
    
    final AndroidApplication app;
    
    PushRegisterThread(AndroidApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        try {
            // On PushException the assignment never happens, so channel keeps its previous value
            // and only the error code and message are logged.
            app.channel = app.pushManager.register(
                    "YOUR_PUSH_APP_ID",
                    "YOUR_PUSH_ACCESS_KEY");
            Log.e("AndroidApplication", "mRegistId : " + app.channel);
        } catch (PushException e) {
            String errMessage = "error code : " + e.getCode()
                    + "  error info : " + e.getMessage();
            Log.e("AndroidApplication", "Error  message : " + errMessage);
        
        }
    }

}
