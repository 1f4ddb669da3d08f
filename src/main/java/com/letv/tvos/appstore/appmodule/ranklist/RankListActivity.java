/*
 * Hosts the rank list: a paging ScrollRightLeftViewPager of RankListFragment pages, left and right
 * arrow images, and a title bar. The BaseActivity hooks divide the setup: initViews sets the
 * layout, initData finds the views, bindListeners attaches the pager, title and arrow listeners,
 * and setupPage starts the page-1 request. bindListeners depends on the views found in initData.
 * The adapter is only built after the request succeeds, which is why the listeners check
 * pagerAdapter for null. The package-visible fields are shared state that RankListPageListener and
 * the click and load listeners read and write directly.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel;
import com.letv.tvos.appstore.widget.ScrollRightLeftViewPager;

public class RankListActivity extends BaseActivity {
    /**
     * 页面左箭头
     */
    ImageView leftArrow;
    /**
     * 页面右箭头
     */
    ImageView rightArrow;
    /**
     * 页面适配器
     */
    RankListPagerAdapter pagerAdapter;
    /**
     * 页面切换
     */
    ScrollRightLeftViewPager viewPager;
    /**
     * 标题栏
     */
    private LinearLayout titleLayout;
    /**
     * 是否正在滑动
     */
    boolean scrolling = false;
    /**
     * 上一页面
     */
    int lastPosition = -1;

    /**
     * 显示左右箭头处理
     */
    boolean arrowHintPending = true;
    /**
     * 页面滑动方向
     */
    String scrollDirection = null;
    /**
     * 当前页面
     */
    int currentPage = 0;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_rank_list);
    }

    @Override
    protected final void initData() {
        viewPager = (ScrollRightLeftViewPager) findViewById(R.id.viewpager_ranklist);
        leftArrow = (ImageView) findViewById(R.id.iv_ranklist_leftarrow);
        rightArrow = (ImageView) findViewById(R.id.iv_ranklist_rightarrow);
        titleLayout = (LinearLayout) findViewById(R.id.ll_ranklist_title);
    }

    @Override
    protected final void bindListeners() {
        viewPager.setOnPageChangeListener(new RankListPageListener(this));
        titleLayout.setOnClickListener(new BackClickListener(this));
        leftArrow.setOnClickListener(new PrevPageClickListener(this));
        rightArrow.setOnClickListener(new NextPageClickListener(this));
    }

    @Override
    protected final void setupPage() {
        notifyInputModeChanged();
    }

    final void notifyInputModeChanged() {
        // Each call builds a new request and load listener; this is how the error dialog's retry
        // reloads from scratch.
        final IRequest<RankListModel> rankListRequest = RequestMaker.getInstance().getRankList(1);
        RankListLoadListener loadListener = new RankListLoadListener(this);
        rankListRequest.setOnNetworkCompleteListener(loadListener);
        // With no network, the failure callback is called at once with a null request and null
        // info, showing the same error dialog a failed request would.
        if (this != null && !DeviceUtil.isNetworkConnected(this)) {
            loadListener.onNetworkCompleteFailed(null, null);
        } else {
            rankListRequest.start();
        }
    }

    @Override
    public void onClickEvent(View v) {
    }
}
