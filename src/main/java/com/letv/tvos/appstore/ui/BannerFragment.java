/*
 * Shows the home-screen banner carousel. initView sets up a Gallery and asks the server for up to
 * six flash items; onSuccess stores them and posts message 1. MyHandler then builds an adapter
 * that seems endless and starts auto-advance, which re-posts message 2 every 4 s and sends a right
 * key to the gallery until isStop is set. Focus changes reported through UIUtils pause and resume
 * auto-advance. Clicks open a subject page, an app detail screen (after a second request whose
 * reply also arrives in onSuccess) or a web page. Exposure data is written to a local database in
 * onStop.
 */
package com.letv.tvos.appstore.ui;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.ChannelManager;
import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETAPPDETAIL;
import com.letv.tvos.appstore.config.P_GETHOMEFLASH;
import com.letv.tvos.appstore.db.ReportExposureDBService;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.AppInfoModel;
import com.letv.tvos.appstore.model.HomeFlashModel;
import com.letv.tvos.appstore.model.ReportExposureInfo;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.statistics.Statistics;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BannerFragment extends BaseFragment implements ApiTask.OnApiResult {
    private static int velocityX;

    /**
     * Gates the auto-advance loop; message 2 re-posts itself only while this is false.
     */
    boolean isStop = true;

    // The gallery view
    public Gallery gallery;
    private ImageView imageview;

    /**
     * Items from the last successful load; the adapter maps every gallery position onto it by
     * modulo, and onDestroyView clears it.
     */
    private ArrayList<HomeFlashModel> mList;
    Handler mHandler = new MyHandler(this);
    OnLoadDataListener onLoadDataListener;
    ReportExposureDBService mReportService;
    ReportExposureInfo mReportInfo;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_banner;
    }

    public static BannerFragment newInstance() {
        BannerFragment frag = new BannerFragment();
        return frag;
    }

    public void startGalleryAnimation() {
        if (FeatureSetting.isUseAnimation(getActivity())) {
            isStop = false;
            // Starts the loop only if animation is enabled; the first step comes 4 s later.
            mHandler.sendEmptyMessageDelayed(2, 4000);
        }
    }

    public void stopGalleryAnimation() {
        isStop = true;
    }

    @Override
    protected void initView() {
        velocityX = getResources().getDimensionPixelSize(R.dimen.s_3150x);
        // Reference the gallery from the XML layout
        gallery = (Gallery) contentView.findViewById(R.id.galleryflow);
        gallery.setSpacing(20);
        gallery.setFadingEdgeLength(0);
        gallery.setGravity(Gravity.CENTER_VERTICAL);
        gallery.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        imageview = (ImageView) contentView.findViewById(R.id.imageview);
        // Only the X60 device dims items that are not selected.
        if (ChannelManager.isSameDevice(getActivity(), ChannelManager.DEVICE_EXACT_X60)) {
            gallery.setUnselectedAlpha(0.3f);
        }
        // Slide in the caption of the selected item and hide the others
        gallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            int prePosition = 0;

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                // Gallery positions run far beyond the list, so they are folded back; with six
                // items, position 10000 maps to index 4.
                int newPos = position % mList.size();
                HomeFlashModel model = mList.get(newPos);
                TextView textView = (TextView) view.findViewById(R.id.tv_galleryflow);
                textView.setAlpha(1);

                if (textView.getAnimation() != null) {
                    textView.getAnimation().cancel();
                    textView.clearAnimation();
                }
                int moveStartPosition;
                // Moving forward brings the caption in from the right (start at +width), moving
                // back brings it in from the left, ending at x = 0 over 350 ms.
                if (position > prePosition) {
                    moveStartPosition = textView.getMeasuredWidth();
                } else {
                    moveStartPosition = -textView.getMeasuredWidth();
                }
                ObjectAnimator oa = ObjectAnimator.ofFloat(textView, "X",
                        new float[] { moveStartPosition, 0 });
                oa.setDuration(350);
                oa.start();

                prePosition = position;

                // Hides the captions of every other visible child, so only the selected item shows
                // text.
                for (int i = 0; i < gallery.getChildCount(); i++) {
                    TextView childeTextView = (TextView) gallery.getChildAt(i)
                            .findViewById(R.id.tv_galleryflow);
                    if (childeTextView == null || childeTextView == textView) {
                        continue;
                    }
                    childeTextView.setAlpha(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        gallery.setOnItemClickListener(new Gallery.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that arrive before data loads, or after onDestroyView has cleared the
                // list, are ignored.
                if (view == null || mList == null || mList.size() == 0) {
                    return;
                }
                int newPos = position % mList.size();
                HomeFlashModel model = mList.get(newPos);
                // The event label counts from 1, so the third banner (index 2) is reported as
                // click 3.
                Statistics.Event(activity, view.getId(), "推荐", "焦点图点击" + (newPos + 1), model.getImageTitle());
                if (model.getType().equals("SUBJECT")) {
                    //专题
                    Intent subjectIntent = new Intent(getActivity(), SubjectAppsActivity.class);
                    subjectIntent.putExtra("INTENT_KEY_SUBJECTID", model.getSubjectId());
                    getActivity().startActivity(subjectIntent);
                } else
                if ("APP".equals(model.getType())) {
                    //App
                    P_GETAPPDETAIL.AppId.setValue(model.getAppId() + "");
                    // These request parameters are static values read by Api.getAppDetail; the
                    // title is URL-encoded as UTF-8, and the result comes back through onSuccess
                    // as GETAPPDETAIL.
                    P_GETAPPDETAIL.VisitSource.setValue("1");
                    try {
                        P_GETAPPDETAIL.AppName.setValue(URLEncoder.encode(model.getImageTitle(), "utf8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Api.getAppDetail(activity, BannerFragment.this);
                } else if ("LINK".equals(model.getType())) {
                    //网页
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The item's extend URL is what the web view opens.
                    intent.putExtra("INTENT_KEY_URL", model.getExtendUrl());
                    startActivity(intent);
                }

            }
        });

        mReportService = new ReportExposureDBService(getActivity());
        mReportInfo = new ReportExposureInfo(0, 1);
        initData();
    }

    private void initData() {

        // Page 1 with page size 6 caps the carousel at six items.
        P_GETHOMEFLASH.Page.setValue("1");
        P_GETHOMEFLASH.PageSize.setValue("6");
        Api.getHomeApp(getActivity(), this);

    }

    @Override
    public void onSuccess(NetConfig.NetAction action, Object obj) {
        if (action == NetConfig.NetAction.GETHOMEFLASH) {
            // Any non-list result is ignored here, and a detached fragment (null activity) skips
            // setup; the load listener below is still notified.
            if (obj != null && obj instanceof ArrayList<?> && getActivity() != null) {
                mList = (ArrayList<HomeFlashModel>) obj;
                if (mList.size() > 0) {
                    // When the gallery gains focus, auto-advance stops and imageview shows; when
                    // it loses focus, imageview hides and auto-advance restarts.
                    UIUtils.registerGlobalFloatView(activity, gallery, getActivity()
                            .findViewById(R.id.view_global_float), imageview, FeatureSetting.isUseAnimation(getActivity()), new UIUtils.OnFocusHandlerListener() {
                        @Override
                        public void onFocusHandler(View view, boolean hasFocus) {
                            if (hasFocus) {
                                stopGalleryAnimation();
                                imageview.setVisibility(View.VISIBLE);
                            } else {
                                imageview.setVisibility(View.INVISIBLE);
                                startGalleryAnimation();
                            }
                        }
                    });
                    // Adapter setup is sent through the handler rather than done inline.
                    mHandler.sendEmptyMessage(1);
                }
            }
            if (onLoadDataListener != null) {
                onLoadDataListener.onLoadDataComplete();
            }
        } else if (action == NetConfig.NetAction.GETAPPDETAIL) {
            if (obj instanceof AppInfoModel) {
                DetailActivity.intentDetail(activity, (AppInfoModel) obj);
            }
        } else {
            // Any other action reaching onSuccess is treated as a failure and shows the same error
            // toast as onError.
            UIUtils.showToast(activity, getResources().getString(R.string.error_404));
        }
    }

    @Override
    public void onError(NetConfig.NetAction action, int status) {
        UIUtils.showToast(activity, getResources().getString(R.string.error_404));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isStop = true;
        // Removes pending load and advance messages so no step runs against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        mList = null;
    }

    public interface OnLoadDataListener {
        void onLoadDataComplete();
    }

    public void setOnLoadDataListener(OnLoadDataListener OnLoadDataListener) {
        this.onLoadDataListener = OnLoadDataListener;
    }

    @Override
    public void onStop() {
        super.onStop();
        recordReportInfo();
    }

    public void recordReportInfo() {
        boolean isSuccess = mReportService.insertIntoReportInfo(mReportInfo);
        // Data is cleared only after a successful insert; on failure it is kept and retried at the
        // next onStop.
        if (isSuccess) {
            mReportInfo.clearData();
        }
    }

    class GalleryFlowAdapter extends BaseAdapter {
        AQuery itemAQuery;

        public GalleryFlowAdapter() {
            try {
                itemAQuery = ((BaseActivity) getActivity()).getQuery();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            // Reports an effectively endless count so the gallery can keep scrolling right; items
            // repeat through the modulo below.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Fails with a division by zero if the list is empty, so the adapter is only built
            // after a non-empty load.
            return mList.get(position % mList.size());

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Returns no view once the fragment is detached, because inflating needs its activity.
            if (!isAdded()) {
                return null;
            }

            TextView textView;
            AsyncImageView imageView;
            ImageView bgView;

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.galleryflow_item, null);
            }
            textView = (TextView) convertView.findViewById(R.id.tv_galleryflow);
            imageView = (AsyncImageView) convertView.findViewById(R.id.iv_galleryflow);
            bgView = (ImageView) convertView.findViewById(R.id.iv_bg);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String description = mList.get(position % mList.size()).getImageDescription();
            if (description != null && description.length() != 0) {
                textView.setText(description);
            } else {
                textView.setText("");
            }

            // Resets a recycled view to the default banner first, so an earlier item's picture
            // does not show while the new one loads.
            imageView.setBackgroundResource(R.drawable.banner_default);
            imageView.setImageResource(R.drawable.banner_default);

            imageView.loadImage(mList.get(position % mList.size()).getImageUrl());
            return convertView;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<BannerFragment> mFrag;

        public MyHandler(BannerFragment mBannerFrag) {
            mFrag = new WeakReference<BannerFragment>(mBannerFrag);
        }

        @Override
        public void handleMessage(Message msg) {

            BannerFragment bannerFrag = mFrag.get();
            // The weak reference lets the fragment be collected; messages for a collected or
            // detached fragment are dropped.
            if (bannerFrag == null || bannerFrag.isDetached()) {
                return;
            }

            // The load message makes imageview visible again.
            if (msg.what == 1 && bannerFrag.imageview.getVisibility() != View.VISIBLE) {
                bannerFrag.imageview.setVisibility(View.VISIBLE);
            }

            switch (msg.what) {
                case 1:
                    GalleryFlowAdapter adapter = bannerFrag.new GalleryFlowAdapter();
                    bannerFrag.gallery.setAdapter(adapter);
                    // Starting at 10000 leaves room to scroll left from the first selection; with
                    // six items it lands on index 4.
                    bannerFrag.gallery.setSelection(10000);
                    bannerFrag.startGalleryAnimation();
                    break;
                case 2:
                    if (!bannerFrag.isStop) {
                        bannerFrag.gallery.setAnimationDuration(500);
                        bannerFrag.gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                        // Removing pending advance messages before re-posting folds repeated
                        // startGalleryAnimation calls into a single 4 s chain.
                        bannerFrag.mHandler.removeMessages(2);
                        Message message = obtainMessage(2);
                        bannerFrag.mHandler.sendMessageDelayed(message, 4000);
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
