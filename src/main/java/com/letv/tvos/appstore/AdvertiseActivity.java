/*
 * Shows advertisement images that have already been downloaded. onCreate collects local file paths
 * for the application's downloaded ads into imagePaths, then posts a STATE_SHOW_IMAGE message
 * carrying index 0 to an AdvertiseHandler bound to this activity. The activity holds a current and
 * a previous bitmap drawable; onDestroy recycles both and removes pending show messages. Pressing
 * back clears the application's shared advertisement list.
 */
package com.letv.tvos.appstore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.util.DownloadFileUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AdvertiseModel.Advertisement;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {

    boolean     isVisible   = false;

    ImageView    adImage;
    BitmapDrawable    currentDrawable;

    ArrayList<String> imagePaths;

    BitmapDrawable previousDrawable;

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise);
        isVisible = true;
        adImage = (ImageView) findViewById(R.id.advertise_show_img);

        // The advertisement list comes from the application singleton, so it is shared with any
        // other code that reads or clears it.
        List<Advertisement> nowAdvertisement = AndroidApplication.instance.getAdvertisements();

        imagePaths = new ArrayList<String>();

        for (Advertisement ad : nowAdvertisement) {
            // Only ads flagged as downloaded are considered, and a null local path is skipped, so
            // imagePaths can be shorter than the ad list or empty.
            if (ad.isDownload) {
                String fileUrl = DownloadFileUtil.getInstance(this).getLocalPath(ad.url,
                    ad.failureTime);
                if (fileUrl != null) {
                    imagePaths.add(fileUrl);
                }
            }
        }

        // Showing index 0 with no delay still goes through the handler, so the first image is
        // handled after onCreate returns rather than inside it.
        showAdDelayed(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        isDestroyed = true;
        isVisible = false;

        // Each bitmap is recycled only when it exists and is not already recycled; the field is
        // cleared only in that case.
        if (currentDrawable != null && currentDrawable.getBitmap() != null
            && !currentDrawable.getBitmap().isRecycled()) {
            currentDrawable.getBitmap().recycle();
            currentDrawable = null;
        }

        if (previousDrawable != null && previousDrawable.getBitmap() != null
            && !previousDrawable.getBitmap().isRecycled()) {
            previousDrawable.getBitmap().recycle();
            previousDrawable = null;
        }

        // Removing queued show messages keeps a delayed display step from running after the
        // activity is destroyed.
        handler.removeMessages(STATE_SHOW_IMAGE);

    }

    boolean isDestroyed = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        isVisible = false;

        // Clearing the shared list means later calls to getAdvertisements see it empty until it is
        // filled again.
        if (AndroidApplication.instance.getAdvertisements() != null) {
            AndroidApplication.instance.getAdvertisements().clear();
        }
    }

    /**
     * The handler is created with the activity instance, before onCreate, so showAdDelayed can be
     * used as soon as onCreate runs.
     */
    private Handler handler                = new AdvertiseHandler(this);

    private static final int STATE_SHOW_IMAGE     = 0;

    /**
     * 延时显示指定序号的广告图片
     */
    final void showAdDelayed(int index, int delay) {
        // The index travels in msg.obj as a boxed Integer, and the delay is in milliseconds;
        // showAdDelayed(0, 0) queues index 0 for immediate handling.
        Message msg = new Message();
        msg.what = STATE_SHOW_IMAGE;
        msg.obj = index;
        handler.sendMessageDelayed(msg, delay);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
