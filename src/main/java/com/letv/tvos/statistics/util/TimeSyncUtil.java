/*
 * Keeps an offset between server time and the device clock so that callers can read corrected
 * time. proofTime sends a request carrying the MAC address and session id from Common. On success
 * it passes the server's current time to resetProofTime, which stores the offset and notifies the
 * listener. state records whether a sync is idle, running or done. init registers a receiver so
 * that changing the system time or date starts a new sync. unRegisterTimeChangedReceiver should be
 * called only after init has registered that receiver.
 */
package com.letv.tvos.statistics.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.letv.tvos.statistics.Logger;
import com.letv.tvos.statistics.application.HttpRequestManager;
import com.letv.tvos.statistics.application.network.IRequest;
import com.letv.tvos.statistics.application.network.OnNetworkCompleteListener;
import com.letv.tvos.statistics.application.network.RequestMaker;
import com.letv.tvos.statistics.model.ProofTimeModel;

public class TimeSyncUtil {
    private static final String TAG = "TimeSyncUtil";
    /**
     * Milliseconds added to System.currentTimeMillis(); it stays 0 until a sync finds a difference
     * of 30 minutes or more.
     */
    public static long PROOF_TIME = 0;
    private static BroadcastReceiver timeChangedBroadcastReceiver;
    private static TimeProofListener timeProofListener;
    private static final int RESPONSE_TIME_OUT = 15 * 1000;
    private static final int REQUEST_TIME_OUT = 15 * 1000;

    private static final int STATE_TIME_UNPROFFE = 0;
    private static final int STATE_TIME_PROFFEING = 1;
    private static final int STATE_TIME_PROFFED = 2;
    public static int state = 0;

    public static long currentTimeMillis() {
        return System.currentTimeMillis() + PROOF_TIME;
    }

    public static long currentProofedTimeMillis() {
        return System.currentTimeMillis() + PROOF_TIME;
    }

    public static void resetProofTime(long serverTime, long phoneTime) {
        long proofTime = serverTime - phoneTime;
        // 时差小于30分钟时不校正
        if (Math.abs(proofTime) < 30 * 60 * 1000) {
            proofTime = 0;
        }
        PROOF_TIME = proofTime;

        if (timeProofListener != null) {
            // The listener is called even when the offset was reset to 0.
            timeProofListener.onTimeProofed(currentProofedTimeMillis(), proofTime);
        }

    }

    public static void setTimeProofListener(TimeProofListener timeProofListener1) {
        timeProofListener = timeProofListener1;
    }

    public interface TimeProofListener {
        /**
         * @param currentTime 校准后的当前时间
         * @param timeDifrent 计算的时差，加上这个值，获得现在时间
         */
        void onTimeProofed(long currentTime, long timeDifrent);
    }

    public static void proofTime() {
        state = STATE_TIME_PROFFEING;

        String macAddress = Common.common_macAdd;
        String sessionId = Common.common_sessionId;
        IRequest<ProofTimeModel> request = RequestMaker.getInstance().getProofTimeRequest(macAddress, sessionId);
        HttpRequestManager.getInstance().start(request, new OnNetworkCompleteListener<ProofTimeModel>() {

            @Override
            public void onNetworkCompleteSuccess(IRequest<ProofTimeModel> request, String resultString) {
                // A null entity leaves PROOF_TIME unchanged, but the state is still set to synced.
                ProofTimeModel proofTimeModel = request.getResponseObject().getEntity();
                if (proofTimeModel != null) {
                    // Device time is read when the response arrives, so network delay ends up in
                    // the offset.
                    resetProofTime(proofTimeModel.getCurrentTime(), System.currentTimeMillis());
                }
                Logger.i(TAG, "时间校准成功");
                state = STATE_TIME_PROFFED;
            }

            @Override
            public void onNetworkCompleteFailed(IRequest<ProofTimeModel> request, String resultString) {
                Logger.i(TAG, "时间校准失败");
                state = STATE_TIME_UNPROFFE;
            }
        });
    }


    public static void init(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        timeChangedBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                proofTime();
            }
        };
        try {
            // Any exception during registration is swallowed, which leaves no resync on time
            // changes.
            context.registerReceiver(timeChangedBroadcastReceiver, filter);
        } catch (Exception e) {
        }
    }

    public static void unRegisterTimeChangedReceiver(Context context) {
        context.unregisterReceiver(timeChangedBroadcastReceiver);
    }

}
