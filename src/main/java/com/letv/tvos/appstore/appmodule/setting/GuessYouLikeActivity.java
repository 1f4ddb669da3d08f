/*
 * Loads a set of recommendations and shows them page by page in a horizontal pager with left and
 * right arrow buttons, plus a title area that closes the screen. setupPage starts the load through
 * notifyInputModeChanged. That method sends the installed package names with the request and hands
 * the outcome to GuessYouLikeLoadListener. The page listener, the arrow listeners and the close
 * listener each get the activity and work on its package-private fields, such as likePager,
 * likeAdapter and model. Those fields are shared state between this class and those listener
 * classes.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.setting.model.GuessYouLikeModel;
import com.letv.tvos.appstore.widget.ScrollRightLeftViewPager;

import java.util.List;

public class GuessYouLikeActivity extends BaseActivity {

    ScrollRightLeftViewPager likePager; // 猜你喜欢ViewPager
    ImageView leftArrow;
    ImageView rightArrow;
    GuessYouLikeModel model;
    boolean loading = false;

    int currentPosition = -1;

    boolean autoScroll = true;

    String lastError = null;

    GuessYouLikePagerAdapter likeAdapter; // ViewPager 适配器

    private LinearLayout titleLayout;
    private List<String> localPackageNames;

    // 返回指定位置的页面，位置超出范围时返回 null
    static GuessYouLikeFragment getFragmentAt(GuessYouLikeActivity activity, int position) {
        // A position p is in range when count - 1 >= p. With 3 pages, position 2 returns a
        // fragment and position 3 returns null. A missing pager or adapter also gives null, so
        // callers must handle a null result.
        return activity.likePager != null && activity.likeAdapter != null
                && activity.likeAdapter.getCount() - 1 >= position
                ? (GuessYouLikeFragment) activity.likeAdapter.instantiateItem(activity.likePager, position) : null;
    }

    final void notifyInputModeChanged() {
        showLoadingDialog();
        // Installed package names are collected again on each call and stored in
        // localPackageNames, so a reload includes apps installed since the last one.
        localPackageNames = AppSimpleInfoModel.getAllLocalAppPackageNames(this);
        IRequest<GuessYouLikeModel> guessRequest = RequestMaker.getInstance().getGuessRequest(1, 3,
                localPackageNames);
        OnNetworkCompleteListener<GuessYouLikeModel> listener = new GuessYouLikeLoadListener(this);
        guessRequest.setOnNetworkCompleteListener(listener);
        // Without a network the request is never started. Instead, the listener's failure callback
        // is called directly with null arguments, so the offline case takes the same path as a
        // failed request.
        if (this == null || DeviceUtil.isNetworkAvailable(this)) {
            guessRequest.start();
        } else {
            // The null arguments reach the listener unchanged, so its failure handling must accept
            // nulls.
            listener.onNetworkCompleteFailed(null, null);
        }
    }

    @Override
    protected final void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guess_you_like);
    }

    @Override
    protected final void initData() {

        // The views are looked up here and used in bindListeners, so initViews must have set the
        // layout before this runs.
        likePager = (ScrollRightLeftViewPager) findViewById(R.id.viewpager_guessyoulike);
        leftArrow = (ImageView) findViewById(R.id.iv_guessyoulike_leftarrow);
        rightArrow = (ImageView) findViewById(R.id.iv_guessyoulike_rightarrow);

        titleLayout = (LinearLayout) findViewById(R.id.ll_activity_guessyoulike_title);
    }

    @Override
    protected final void bindListeners() {
        // Page changes are reported to a listener that holds the activity, so it can read and
        // update the shared fields.
        likePager.setOnPageChangeListener(new GuessYouLikePageListener(this));
        titleLayout.setOnClickListener(new CloseClickListener(this));

        // Each arrow gets its own listener object that holds the activity; paging itself happens
        // in those classes.
        leftArrow.setOnClickListener(new PreviousPageClickListener(this));
        rightArrow.setOnClickListener(new NextPageClickListener(this));
    }

    @Override
    protected final void setupPage() {

        // The first load runs from setupPage; later reloads call notifyInputModeChanged again.
        notifyInputModeChanged();
    }

    @Override
    public void onClickEvent(View v) {
    }

}
