/*
 * Opens the detail screen for one app and hosts a DetailsFragment that does the actual display.
 * The static launchers put the package name and the entry source into the intent, and onCreate
 * copies those two strings into the fragment's arguments. showGuide can add a one-time guide
 * overlay on top of the container. The overlay is removed by clicking it or by the first key
 * press. onPause and onResume bracket page timing for analytics under this class name.
 */
package com.letv.tvos.appstore.appmodule.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.data.cache.AppCacheUtil;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.HashMap;

public class DetailsActivity extends BaseActivity
  implements GuideOwner
{
  private DetailsFragment detailFragment;
  private RelativeLayout containerLayout;
  private RelativeLayout guideLayout;
  private View guideView = null;

  /**
   * The first string becomes the "from" extra and the second becomes "packagename". The enter
   * event is logged with the source after the activity has been started.
   */
  public static void start(Context paramContext, String paramString1, String paramString2)
  {
    Intent session = new Intent(paramContext, DetailsActivity.class);
    session.putExtra("packagename", paramString2);
    session.putExtra("from", paramString1);
    paramContext.startActivity(session);
    LetvEventAgent.onEvent(paramContext, "letv_appstore_enter_appdetail", paramString1);
  }

  public static void startWithExtra(Context paramContext, String paramString1, String paramString2, HashMap<String, String> paramHashMap)
  {
    Intent session = new Intent(paramContext, DetailsActivity.class);
    session.putExtra("packagename", paramString2);
    session.putExtra("from", paramString1);
    session.putExtra("extra", paramHashMap);
    paramContext.startActivity(session);
    LetvEventAgent.onEvent(paramContext, "letv_appstore_enter_appdetail", paramString1);
  }

  @Override
  public final void showGuide()
  {
    // The flag is set before the view is inflated, so any later call finds it set and skips the
    // guide.
    AppCacheUtil.getInstance();
    if (!AppCacheUtil.isDetailGuideShown())
    {
      AppCacheUtil.getInstance();
      AppCacheUtil.setDetailGuideShown(Boolean.valueOf(true));
      this.guideView = View.inflate(this, R.layout.guide_detail, null);
      // containerLayout is only assigned in onCreate, so showGuide must not run before onCreate.
      this.containerLayout.addView(this.guideView);
      this.guideLayout = (RelativeLayout)this.guideView.findViewById(R.id.rl_detail_all);
      // A click on the guide's root lands in the rl_detail_all case of onClickEvent, which
      // detaches the overlay.
      this.guideLayout.setOnClickListener(this);
    }
  }

  /**
   * While the guide is attached, the first key down only removes it and is consumed.
   * guideView is then null, so the matching key up and every later key reach super.
   */
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean ret;
    if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (this.guideView != null) && (this.guideView.getParent() != null))
    {
      ViewParent view = this.guideView.getParent();
      if ((view instanceof ViewGroup))
        ((ViewGroup)view).removeView(this.guideView);
      this.guideView = null;
      ret = true;
    }
    else
    {
      ret = super.dispatchKeyEvent(paramKeyEvent);
    }
    return ret;
  }

  public void onClickEvent(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.rl_detail_all:
      // guideView may already be null if a key press removed the overlay first, so a late click
      // does nothing.
      if ((this.guideView != null) && (this.guideView.getParent() != null))
      {
        ViewParent view = this.guideView.getParent();
        if ((view instanceof ViewGroup))
          ((ViewGroup)view).removeView(this.guideView);
        this.guideView = null;
      }
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_details);
    containerLayout = ((RelativeLayout)findViewById(R.id.ll_detail_container));
    Intent session = getIntent();
    FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
    detailFragment = new DetailsFragment();
    Bundle args = new Bundle();
    // Missing extras are simply left out, so the fragment can receive an empty bundle.
    if (session.getStringExtra("packagename") != null)
    {
      LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_enter_app_detail", session.getStringExtra("packagename"));
      args.putString("packagename", session.getStringExtra("packagename"));
    }
    if (session.getStringExtra("from") != null)
      args.putString("from", session.getStringExtra("from"));
    detailFragment.setArguments(args);
    // replace drops any fragment already in detail_container. The commit is applied
    // asynchronously, not during this call.
    fs.replace(R.id.detail_container, detailFragment);
    fs.commit();
  }

  protected void onPause()
  {
    super.onPause();
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(getClass().getName());
  }

  protected void onResume()
  {
    super.onResume();
    LetvEventAgent.onResume(this);
    LetvEventAgent.onPageStart(getClass().getName());
  }
}
