/*
 * Lists recommended apps in a vertical pager, with a progress widget that labels entries by
 * opening date relative to today. onCreate wires the views, registers receivers for package add or
 * remove and download-complete broadcasts, a network listener and observers on a download-manager
 * cursor, then requests the first 10 apps; onDestroy undoes each registration. Apps are fetched in
 * batches of 10 into appList, and package-level static helpers let other classes request more,
 * refresh cached item holders, set the two date labels and queue progress-bar messages on the
 * handler. A one-time guide view is dismissed by clicking it or by any key-down.
 */
package com.letv.tvos.appstore.appmodule.superapp;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.storage.cache.AppCacheUtil;
import com.letv.tvos.appstore.application.util.DownloadTaskManager;
import com.letv.tvos.appstore.application.util.NetworkListenerManager;
import com.letv.tvos.appstore.appmodule.superapp.model.SuperAppModel;
import com.letv.tvos.appstore.appmodule.superapp.model.SuperModel;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.PageListener;
import com.letv.tvos.appstore.widget.RecommendProgress;
import com.letv.tvos.appstore.widget.RoundProgressBar;
import com.letv.tvos.statistics.LetvEventAgent;
import com.letv.tvos.downloadprovider.DownloadQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SuperActivity extends BaseActivity {
  int pageIndex = 0;
  int maxPage = 0;
  RelativeLayout contextLayout;
  boolean loading = false;
  int pageOffset = 0;
  List<SuperAppModel> appList;
  private PackageChangeReceiver packageReceiver;
  RecommendProgress recommendProgress;
  String todayDate;
  String yesterdayDate;
  private DownloadCompleteReceiver downloadReceiver;
  FrameLayout container;
  private SuperAppListener networkListener;
  private Cursor appCursor;
  private SuperAppContentObserver contentObserver;
  private SuperAppDataObserver dataSetObserver;

  private BackButton backButton;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  FocusViewOnDraw focusView;
  SuperItemCache adapter;
  LetvVerticalViewPager viewPager;
  DownloadTaskManager appUtil;

  @Override
  public void onClickEvent(View v) {
    switch (v.getId()) {
    case R.id.rl_super_guide:
      // Detaches the guide from whatever parent holds it and drops the reference, so
      // dispatchKeyEvent stops intercepting keys for it.
      if (guideView != null && guideView.getParent() != null) {
        ViewParent parent = guideView.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(guideView);
        }
        guideView = null;
      }
      break;
    case R.id.bb_backbutton:
      SuperActivity.this.finish();
      break;
    }

  }

  final void loadSuperApps(int start, int page, int count) {
    // Requests only when the next batch is not yet cached and the list size is a multiple of
    // count; a shorter last batch means nothing more is left. Example with count 10: size 20,
    // start 20 gives 30 > 20 and 20 % 10 == 0, so it requests; size 25 leaves remainder 5 and
    // stops; start 0 with 20 cached returns at once. An empty list passes the check, which lets
    // the first load through.
    if (start + count > appList.size()) {
      if (appList.size() % count != 0) {
        // 所有的都显示完了，不再尝试。
        return;
      }
    } else {
      return;
    }
    showLoading();
    // Only page and count go to the server; start is used solely for the cache check above.
    IRequest<SuperModel> request = RequestMaker.getInstance().getAppSuperRequest(page, count);
    request.setOnNetworkCompleteListener(new SuperRequestListener(this));
    request.start();
  }

  Handler handler = new SuperHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_super_main);
    contextLayout = (RelativeLayout) findViewById(R.id.ll_super_context);
    backButton = (BackButton) findViewById(R.id.bb_backbutton);
    backButton.setOnClickListener(this);
    backButton.setTitle(getResources().getString(R.string.superActivity_superApp));
    focusView = (FocusViewOnDraw) findViewById(R.id.fv_super_message);
    viewPager = (LetvVerticalViewPager) findViewById(R.id.vp_superActivity_lv_viewPager);
    recommendProgress = (RecommendProgress) findViewById(R.id.supper_app_recommendProgress);
    appList = new ArrayList<SuperAppModel>();
    appUtil = DownloadTaskManager.getInstance(SuperActivity.this);
    packageReceiver = new PackageChangeReceiver(this, (byte) 0);

    IntentFilter filterNewPack = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
    filterNewPack.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filterNewPack.addDataScheme("package");
    SuperActivity.this.registerReceiver(packageReceiver, filterNewPack);

    downloadReceiver = new DownloadCompleteReceiver(this, (byte) 0);
    registerReceiver(downloadReceiver, new IntentFilter("com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));

    networkListener = new SuperAppListener(this);
    NetworkListenerManager.getInstance().register(this, networkListener);

    // appList was just created, so the total starts at 0.
    recommendProgress.setTotal(appList.size());

    appCursor = appUtil.getDownloadManager().query(new DownloadQuery());
    // Lets the activity manage the cursor's lifecycle along with its own.
    SuperActivity.this.startManagingCursor(appCursor);
    contentObserver = new SuperAppContentObserver(this);
    dataSetObserver = new SuperAppDataObserver(this, (byte) 0);
    appUtil.registerObservers(appCursor, contentObserver, dataSetObserver);
    // Both strings use yyyy-MM-dd and are fixed at creation, so openDate must use that exact form
    // to match, and the labels stay relative to creation time; yesterday is now minus 86,400,000
    // ms.
    todayDate = (String) android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
    yesterdayDate = (String) android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis() - 24 * 60
        * 60 * 1000);

    loadSuperApps(pageOffset, 0, 10);

    // The flag is stored as soon as the guide is inflated, so later visits skip inflating it.
    guideShown = AppCacheUtil.getInstance().isSuperGuideShown();
    if (!guideShown) {
      AppCacheUtil.getInstance().setSuperGuideShown(true);
      guideView = View.inflate(SuperActivity.this, R.layout.guide_super, null);
      guideLayout = (RelativeLayout) guideView.findViewById(R.id.rl_super_guide);
      guideLayout.setOnClickListener(this);
    }
  }

  final String formatOpenDate(String date) {
    // Expects yyyy-MM-dd: index 1 is the month and index 2 the day, giving month + " . " + day
    // followed by the recommendation suffix string. Input with fewer than three dash-separated
    // parts throws ArrayIndexOutOfBoundsException.
    String[] splits = date.split("-");
    return new StringBuilder().append(splits[1]).append(" . ").append(splits[2]).append(
        getResources().getString(R.string.tuijian)).toString();

  }

  // 返回最后一个与key匹配的条目
  static SuperItemHolder findItemHolder(SuperActivity activity, String key, Map map) {
    // Returns null when no holder matches; with several matches, which one wins depends on the
    // map's iteration order. Every value must be a SuperItemHolder or the cast throws.
    SuperItemHolder found = null;
    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      SuperItemHolder holder = (SuperItemHolder) entry.getValue();
      if (key.equals(holder.getItemKey())) {
        found = holder;
      }
    }
    return found;
  }

  static void updateFirstDate(SuperActivity activity, int position) {
    // Only an exact match with today sets the today flag; yesterday and any other date clear it,
    // and other dates show the formatted month and day. position must be a valid index into
    // appList.
    if (activity.todayDate.equals(activity.appList.get(position).openDate)) {
      activity.recommendProgress.setFirstDateText(activity.getResources().getString(R.string.today));
      activity.recommendProgress.setFirstDateToday(true);
    } else if (activity.yesterdayDate.equals(activity.appList.get(position).openDate)) {
      activity.recommendProgress.setFirstDateText(activity.getResources().getString(R.string.yestoday));
      activity.recommendProgress.setFirstDateToday(false);
    } else {
      activity.recommendProgress.setFirstDateText(activity.formatOpenDate(activity.appList.get(position).openDate));
      activity.recommendProgress.setFirstDateToday(false);
    }
  }

  static void requestSuperApps(SuperActivity activity, int start, int page, int count) {
    // The count argument is not passed on; every request asks for 10.
    activity.loadSuperApps(start, page, 10);
  }

  static void postProgressUpdate(SuperActivity activity, RoundProgressBar progressBar) {
    // Carries the progress bar as obj under what 1, delivered to the handler after 10 ms.
    Message message = new Message();
    message.obj = progressBar;
    message.what = 1;
    activity.handler.sendMessageDelayed(message, 10L);
  }

  static void updateSecondDate(SuperActivity activity, int position) {
    // Same rules as updateFirstDate, applied to the second date label.
    if (activity.todayDate.equals(activity.appList.get(position).openDate)) {
      activity.recommendProgress.setSecondDateText(activity.getResources().getString(R.string.today));
      activity.recommendProgress.setSecondDateToday(true);
    } else if (activity.yesterdayDate.equals(activity.appList.get(position).openDate)) {
      activity.recommendProgress.setSecondDateText(activity.getResources().getString(R.string.yestoday));
      activity.recommendProgress.setSecondDateToday(false);
    } else {
      activity.recommendProgress.setSecondDateText(activity.formatOpenDate(activity.appList.get(position).openDate));
      activity.recommendProgress.setSecondDateToday(false);
    }
  }

  static void refreshItems(SuperActivity activity) {
    // Pages are refreshed first; holders are updated only when an adapter exists, otherwise the
    // loop is skipped.
    activity.viewPager.refreshPages();
    if (activity.adapter != null) {
      for (Map.Entry<Integer, SuperItemHolder> entry : activity.adapter.getItems().entrySet()) {
        SuperItemUpdater.update(activity, entry.getValue());
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Each registration made in onCreate is undone here; receivers and cursor are null-checked
    // first.
    super.onDestroy();
    if (packageReceiver != null) {
      this.unregisterReceiver(packageReceiver);
    }
    if (downloadReceiver != null) {
      this.unregisterReceiver(downloadReceiver);

    }

    NetworkListenerManager.getInstance().unregister(this, networkListener);
    if (appCursor != null) {
      appCursor.unregisterContentObserver(contentObserver);
      appCursor.unregisterDataSetObserver(dataSetObserver);
    }
    if (adapter != null && adapter.getItems() != null) {
      // Clearing the cached holders drops their references once the screen is gone.
      adapter.getItems().clear();
    }
    // Reports the furthest page reached as a statistics event.
    LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_super_app_max_page_reached", String
        .valueOf(maxPage));

  }

  @Override
  protected void onPause() {
    super.onPause();
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(this.getClass().getName());
  }

  private Boolean guideShown = false;
  View guideView = null;
  private RelativeLayout guideLayout;
  PageListener pageListener = new SuperPageListener(this);

  @Override
  protected void onResume() {
    super.onResume();
    LetvEventAgent.onResume(this);
    LetvEventAgent.onPageStart(this.getClass().getName());
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // While the guide is attached, the first key-down only removes it and is consumed; later keys
    // dispatch normally.
    if (event.getAction() == KeyEvent.ACTION_DOWN && guideView != null && guideView.getParent() != null) {
      ViewParent parent = guideView.getParent();
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(guideView);
      }
      guideView = null;
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

}
