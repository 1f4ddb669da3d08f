/*
 * Shows the apps of one ranking in a vertical pager, fetching them from the network in chunks of
 * 60 that start at an item offset. onCreate reads the ranking id and title from the launching
 * intent, wires the back button, focus view, adapter, scroll bar and page listener, then requests
 * page 0. loadPage keeps at most one request in flight through the loading flag and stops for good
 * once loadAllowed is cleared. Package-level static helpers let other classes reset those flags or
 * ask for another page. While keyLocked is set, key-down events are swallowed, and on destroy the
 * furthest page reached is reported as a statistics event.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListModel$AppRankList;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.ScroolBar;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.List;

public class RankDetailActivity extends BaseActivity {

  /**
   * The extra keys must match those read in onCreate; a missing rankId later falls back to 1.
   */
  public static Intent createIntent(Context context, String rankName, long id) {
    Intent intent = new Intent(context, RankDetailActivity.class);
    intent.putExtra("rankName", rankName);
    intent.putExtra("rankId", id);
    return intent;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      // Only key-down events are swallowed; key-up and other actions still go through normal
      // dispatch.
      if (keyLocked == true) {
        return true; // 拦截key事件
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onClickEvent(View v) {
    switch (v.getId()) {
    case R.id.bb_backbutton:
      this.finish();
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, since window features cannot be requested once content is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_rank_detail);

    rankId = getIntent().getLongExtra("rankId", 1);
    backButton = (BackButton) findViewById(R.id.bb_backbutton);
    rankName = getIntent().getStringExtra("rankName");
    backButton.setTitle(rankName);
    backButton.setOnClickListener(this);

    scrollBar = (ScroolBar) findViewById(R.id.sb_rank_list_scroolBar);
    scrollBar.setVisibility(View.VISIBLE);

    focusView = (FocusViewOnDraw) findViewById(R.id.fv_rank_detail_move);
    focusView.setColumnCount(columnCount);
    focusView.setFocusChangedListener(new FocusChangeListener(this, (byte) 0));

    viewPager = (LetvVerticalViewPager) findViewById(R.id.lvvp_rank_detail);
    rankLayout = (RelativeLayout) findViewById(R.id.rl_rank_detail);
    gradientView = (View) findViewById(R.id.vw_rank_list_gradient);
    adapter = new RankDetailAdapter(this);
    viewPager.bindAdapter(adapter);
    scrollBar.setPageCount(adapter.getCount());
    viewPager.setPageListener(new PageChangeListener(this, (byte) 0));
    gradientView.setVisibility(View.INVISIBLE);
    loadPage(0);
  }

  protected void onDestroy() {
    // Drops pending messages with what 0 so the handler does not act on this activity after it is
    // destroyed.
    handler.removeMessages(0);
    // 记录最大翻页数

    LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_ranklist_detail_max_page_reached", String
        .valueOf(maxPage));
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(this.getClass().getName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    LetvEventAgent.onResume(this);
    LetvEventAgent.onPageStart(this.getClass().getName());
  }

  /**
   * pageSize times columnCount gives 60 items per page, the same count each request asks for.
   */
  private final int pageSize = 12, columnCount = 5;
  // 上一次滑到的页面index
  int currentPage = 0;
  // 上一次滑到的最大页面index，只记录为了统计
  int maxPage = 0;
  /**
   * keyLocked starts false; loadAllowed is cleared permanently by disableLoadMore, and loading is
   * reset by clearLoading.
   */
  boolean keyLocked, loadAllowed = true, loading = false;

  LetvVerticalViewPager viewPager;
  RankDetailAdapter adapter;
  FocusViewOnDraw focusView;
  ScroolBar scrollBar;
  int focusIndex = 0;
  View gradientView;
  RelativeLayout rankLayout;

  List<AppDetailsModel> appList;
  private BackButton backButton;
  long rankId;
  String rankName;

  Handler handler = new RankDetailHandler(this);

  private void loadPage(int page) {
    // Skips when a request is in flight, when the cached list already reaches past the page's
    // start, or after loading was disabled. Example: page 1 starts at offset 1 * 12 * 5 = 60, so
    // with 61 or more apps cached it returns without a request.
    if (loading || (appList != null && appList.size() > (page * pageSize * columnCount))
        || loadAllowed == false) {
      return;
    }

    showLoading();
    // Set before the request starts so a second call during the download returns early;
    // clearLoading resets it.
    loading = true;
    IRequest<RankListModel$AppRankList> request = RequestMaker.getInstance().getRankDetail(
        page * pageSize * columnCount, 60, rankId);
    // The completion listener is created with the requested page number.
    request.setOnNetworkCompleteListener(new PageLoadListener(this, page));
    request.start();

  }

  static void requestPage(RankDetailActivity activity, int page) {
    activity.loadPage(page);
  }

  /**
   * Resets the loading flag; the value argument is not read and false is always returned.
   */
  static boolean clearLoading(RankDetailActivity activity, boolean value) {
    activity.loading = false;
    return false;
  }

  /**
   * Blocks every later loadPage call; the argument is ignored and false is always returned.
   */
  static boolean disableLoadMore(RankDetailActivity activity, boolean value) {
    activity.loadAllowed = false;
    return false;
  }
}
