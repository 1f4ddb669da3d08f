/*
 * Plays a full-screen slideshow of advertisement images that are already stored locally, then
 * opens MainActivity. onCreate keeps only the images in the ImageInfo extra that ImageCache finds
 * on disk, and builds one ImageView per image for the pager. onStart starts a background timer
 * that raises currentItem and posts a message to MyHandler. On the UI thread, MyHandler either
 * turns the pager to that page or, past the last image, opens MainActivity with the same ImageInfo
 * and closes this screen. Decoded bitmaps are collected by page position so onDestroy can recycle
 * them.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.model.ImageInfo;
import com.letv.tvos.appstore.util.ImageCache;
import com.letv.tvos.appstore.widget.FixedSpeedScroller;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdInfoActivity extends BaseActivity {
    private ViewPager viewPager;
    private AdViewPagerAdapter adapter;
    private List<ImageView> imageViews;
    /**
     * Maps page position to the bitmap decoded for that page; filled lazily by the adapter and
     * recycled in onDestroy.
     */
    SparseArray<Bitmap> bitmapArray;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Written both by the timer thread in ScrollTask and by the page listener on the UI thread; it
     * is the index of the page showing now.
     */
    private int currentItem = 0;
    private ImageInfo imgInfo;
    /**
     * Cache keys that exist locally; its size sets the page count, the number of ImageViews and
     * when the slideshow ends.
     */
    private List<String> existBitmapList;
    private static final int HANDLER_WHAT_GOT_END = 0;
    private static final int HANDLER_WHAT_NOT_END = 1;

    /**
     * Handler bound to the thread running field initialisation (the main thread for an activity),
     * so messages from the timer thread are handled where views may be touched.
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyle();
        // Runs after the bitmaps have been recycled, to ask the VM to reclaim their memory.
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adinfo);
        imgInfo = (ImageInfo) getIntent().getSerializableExtra("ImageInfo");
        if (imgInfo != null) {
            existBitmapList = new ArrayList<String>();
            // Only list entries whose file is already cached locally are shown; anything not yet
            // downloaded is skipped rather than fetched here.
            if (imgInfo.imgActionList != null) {
                for (int j = 0; j < imgInfo.imgActionList.size(); j++) {
                    boolean isFile2Local = ImageCache.isFile2Local(this, imgInfo.imgActionList.get(j));
                    if (isFile2Local) {
                        existBitmapList.add(imgInfo.imgActionList.get(j));
                    }
                }
            }
            if (existBitmapList == null || existBitmapList.size() == 0) {
                // When no list entry is local, the single imgAction image is used as a one-page
                // fallback; if that is also missing, the ad is skipped and MainActivity opens at
                // once.
                if (imgInfo.imgAction != null && ImageCache.isFile2Local(this, imgInfo.imgAction)) {
                    existBitmapList.add(imgInfo.imgAction);
                }
                else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            // One ImageView per page, created up front and reused by instantiateItem for the same
            // position.
            imageViews = new ArrayList<ImageView>();
            for (int i = 0; i < existBitmapList.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageViews.add(imageView);
            }
            adapter = new AdViewPagerAdapter();
            viewPager = (ViewPager) this.findViewById(R.id.vp_adinfo);
            viewPager.setAdapter(adapter);
            viewPager.setOnPageChangeListener(new MyPageChangeListener());

            // consume all key events on the pager
            viewPager.setOnKeyListener(new View.OnKeyListener() {

                // Returning true swallows every key, so the pager moves only on the timer and the
                // remote cannot page through the ads.
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            // Swaps ViewPager's private mScroller for a FixedSpeedScroller by reflection; if the
            // field is missing or cannot be set, the exception is ignored and the default scroll
            // speed remains.
            try {
                Field mScroller;  
                mScroller = ViewPager.class.getDeclaredField("mScroller");
                    mScroller.setAccessible(true);
                    FixedSpeedScroller scroller =  
                            new FixedSpeedScroller(viewPager.getContext(),  
                            new AccelerateInterpolator());
                    mScroller.set(viewPager, scroller);
            } catch (NoSuchFieldException e) {
            }   
            catch(IllegalArgumentException e){

            }
            catch (IllegalAccessException e){

            }
        }else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStart() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1500 ms, then every 2000 ms; with three images the pages change at 1.5
        // s and 3.5 s, and MainActivity opens at 5.5 s.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1500, 2000, TimeUnit.MILLISECONDS);
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Stops further ticks when the screen leaves view; onStart builds a fresh executor each
        // time, so the cycle can restart.
        scheduledExecutorService.shutdown();
        super.onStop();
    }

    private void recyle() {
        if (bitmapArray != null) {
            int size = bitmapArray.size();
            // Indexes 0..size-1 are read as keys, which matches the keys the adapter stores, since
            // they are page positions starting at 0.
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmapArray.get(i);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    private class AdViewPagerAdapter extends PagerAdapter{

        public AdViewPagerAdapter() {
            bitmapArray = new SparseArray<Bitmap>(existBitmapList.size());
        }

        @Override
        public int getCount() {
            return existBitmapList.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView = imageViews.get(position);
            // Decodes the page's image from the local cache each time the pager instantiates that
            // position.
            Bitmap imageBitmap = ImageCache.getBitmapFromCache(AdInfoActivity.this, existBitmapList.get(position));
            imageView.setImageBitmap(imageBitmap);
            ((ViewPager) container).addView(imageView);
            // Only the first bitmap stored for a position is kept for recycling; later decodes for
            // the same page are not added.
            if (bitmapArray.indexOfKey(position) < 0) {
                bitmapArray.put(position, imageBitmap);
            }
            return imageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    private class ScrollTask implements Runnable{
        public void run() {
            synchronized (viewPager) {
                System.out.println("currentItem: " + currentItem);
                currentItem++;
                // Example with two images: ticks raise currentItem to 1 (turn to page 1), then to
                // 2, which is not less than size 2, so the end message is sent.
                if (currentItem >= existBitmapList.size()) {
                    handler.sendEmptyMessage(HANDLER_WHAT_GOT_END);
                } else {
                    handler.sendEmptyMessage(HANDLER_WHAT_NOT_END);
                }
            }
        }
    }

    private static class MyHandler extends Handler {
        WeakReference<AdInfoActivity> activity;

        public MyHandler(AdInfoActivity activity) {
            this.activity = new WeakReference<AdInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AdInfoActivity adInfoActivity = activity.get();
            if (adInfoActivity != null) {
                switch (msg.what) {
                    case HANDLER_WHAT_GOT_END:
                        Intent intent = new Intent(adInfoActivity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        // Passes the ImageInfo on to MainActivity; no animation flag, so the
                        // hand-off has no transition.
                        intent.putExtra("INTENT_KEY_IMAGEINFO", adInfoActivity.imgInfo);
                        adInfoActivity.startActivity(intent);
                        adInfoActivity.finish();
                        break;
                    case HANDLER_WHAT_NOT_END:
                        // Moves to the index the timer thread has already advanced.
                        adInfoActivity.viewPager.setCurrentItem(adInfoActivity.currentItem);
                        break;
                }
            }
        }
    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            // Keeps the timer's counter in step with the page actually shown, so the next tick
            // goes on from here.
            currentItem = position;
            oldPosition = position;
        }
    }

}
