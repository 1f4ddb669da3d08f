/*
 * Runs as a started, sticky service that keeps a timed loop going through PullHandler. Each
 * scheduleNext posts a message carrying the current magicNumber after intervalMillis. As the
 * network listener, the service clears the requesting flag on success or failure and always
 * schedules the next round. A successful response can change the delay.
 */
package com.letv.tvos.appstore.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.letv.tvos.appstore.application.model.PushInfoModel;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.util.DownloadRecommendManager;

import java.util.Random;

public class PullService extends Service implements OnNetworkCompleteListener<PushInfoModel> {

    /**
     * Random per-instance tag put into every scheduled message; onStartCommand picks a new one on
     * each start.
     */
    int magicNumber = new Random(System.currentTimeMillis()).nextInt();
    private DownloadRecommendManager manager;
    /**
     * Delay in milliseconds before the next message; starts at 10 seconds until a response sets
     * it.
     */
    private long intervalMillis = 10000;

    boolean running = true;
    boolean requesting = false;

    private Handler handler = new PullHandler(this);

    private void scheduleNext() {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("magicNumber", magicNumber);
        message.setData(data);
        handler.sendMessageDelayed(message, intervalMillis);
    }

    /**
     * Sets the in-flight flag; the success and failure callbacks clear it again.
     */
    public final void markRequesting() {
        requesting = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = DownloadRecommendManager.getInstance(getApplicationContext());
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<PushInfoModel> request, String error) {
        requesting = false;
        scheduleNext();
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<PushInfoModel> request, String cache) {
        requesting = false;

        if (request != null && request.getResponseObject() != null && request.getResponseObject().getResp() != null) {
            PushInfoModel model = request.getResponseObject().getResp();
            // The server's interval becomes the next delay directly; a value of 0 makes the next
            // message due at once.
            intervalMillis = model.interval;

            if (model.apd != null) {
                for (Object appInfo : model.apd) {
                }
            }
        }
        scheduleNext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        magicNumber = new Random(System.currentTimeMillis()).nextInt();
        scheduleNext();
        // START_STICKY asks the system to recreate the service after it is killed, and the new
        // onStartCommand restarts the loop.
        return START_STICKY;
    }
}
