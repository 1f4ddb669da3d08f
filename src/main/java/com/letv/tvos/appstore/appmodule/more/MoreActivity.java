/*
 * Shows the About screen, which displays the running app's version name and offers an update
 * check. A hidden button opens a dialog listing channel and extension configuration values. Clicks
 * on the back button, the update-check row and that button all reach onClickEvent, because
 * onCreate registers the activity as their listener. onResume and onPause bracket each visit with
 * statistics page start and end events keyed by the class name. onResume also posts a delayed
 * message to the activity's handler.
 */
package com.letv.tvos.appstore.appmodule.more;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.AppInfoUtil;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.CommonDialog;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.statistics.LetvEventAgent;

@SuppressLint({"ResourceAsColor"})
public class MoreActivity
  extends BaseActivity
{
  private BackButton backButton;
  private RelativeLayout allLayout;
  LinearLayout updateCheckLayout;
  private TextView currentVersionText;
  FocusViewOnDraw focusView;
  private Button easterEggsButton;
  private String downloadUrl = "http://vod.appstore.example/vod/v1/NDcvMTkvODkvdHZzdG9yZS8wL2ZpbGUtY2VudGVyL2FwcC8yMDE0LzAzLzA1L29yZy50b25neWFuLmhvdXlpc2hlcmktMS0xMzkzOTg1NzM0MDc1LmFwaw==?tag=iptv&b=1800&platid=9&splatid=900&format=0&expect=1&termid=4&pay=0&ostype=android&hwtype=unpath:/storage/sdcard0/Android/data/com.letv.tvos.appstore/files/Download";
  // Built with a reference to this activity. onResume posts message 0 to it each time the screen
  // resumes.
  private Handler handler = new MoreHandler(this);
  
  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    finish();
  }
  
  @Override
  public void onClickEvent(View view)
  {
    // The default case is written first, but Java still matches the specific ids; any other view
    // id does nothing.
    switch (view.getId())
    {
    default: 
      return;
    case R.id.bb_backbutton: 
      finish();
      return;
    case R.id.bt_easter_eggs: 
      String channel = AppInfoUtil.getChannel(this);
      String distributionChannel = AppInfoUtil.getDistributionChannel(this);
      String actualChannel = AppInfoUtil.getActualChannel(this);
      String configExt = AppInfoUtil.getConfigExt(this);
      String ext = AppInfoUtil.getExt();
      // Builds the dialog body by alternating localized labels with the channel values read above,
      // in a fixed order. The label before configExt is a literal string, not a resource.
      CommonDialog dialog = new CommonDialog(this, Boolean.valueOf(true), "", getResources().getString(R.string.about_egg_text), getResources().getString(R.string.about_egg_channel) + channel + getResources().getString(R.string.about_egg_distribution) + distributionChannel + getResources().getString(R.string.about_egg_actual) + actualChannel + "配置Ext:" + configExt + getResources().getString(R.string.about_egg_ext) + ext, getResources().getString(R.string.about_egg_determine), getResources().getString(R.string.about_egg_mode));
      dialog.setDialogListener(new EasterEggDialogListener(this, dialog));
      dialog.show();
      return;
    case R.id.btn_more_activity_update_check: 
      // Uses a fixed package name rather than getPackageName(), so the version sent is the one
      // reported for that name.
      int versionCode = AppInfoUtil.getAppVersionCode(this, "com.letv.tvos.appstore");
      // Starts the update check with the version code as a string; UpdateCheckCallback, holding
      // this activity, handles the response.
      HttpRequestManager.getInstance().start(RequestMaker.getInstance().checkUpdataRequest(String.valueOf(versionCode)), new UpdateCheckCallback(this));
      return;
    }
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.activity_more_about);
    this.focusView = ((FocusViewOnDraw)findViewById(R.id.fv_more_focus));
    this.easterEggsButton = ((Button)findViewById(R.id.bt_easter_eggs));
    this.easterEggsButton.setOnClickListener(this);
    this.currentVersionText = ((TextView)findViewById(R.id.tv_more_currentVersion));
    this.allLayout = ((RelativeLayout)findViewById(R.id.rl_more_all));
    this.backButton = ((BackButton)findViewById(R.id.bb_backbutton));
    this.backButton.setOnClickListener(this);
    this.backButton.setTitle(getResources().getString(R.string.moreActivity_about));
    this.updateCheckLayout = ((LinearLayout)findViewById(R.id.btn_more_activity_update_check));
    this.updateCheckLayout.setOnClickListener(this);
    try
    {
      // Looking up this app's own package normally succeeds, so the catch only logs. If it ever
      // failed, the version label would keep its layout text.
      this.currentVersionText.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Reuses the splash menu resource; returning true lets the menu be shown.
    getMenuInflater().inflate(R.menu.splash, menu);
    return true;
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // These calls mirror the resume and page start calls in onResume, so each visit is recorded as
    // one page span.
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(getClass().getName());
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    // The message fires 300 ms after every resume, not only the first, and is posted before the
    // statistics calls.
    this.handler.sendEmptyMessageDelayed(0, 300L);
    LetvEventAgent.onResume(this);
    LetvEventAgent.onPageStart(getClass().getName());
  }
}
