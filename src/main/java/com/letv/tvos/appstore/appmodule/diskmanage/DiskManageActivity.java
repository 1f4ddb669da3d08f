/*
 * Shows the splash layout and the splash options menu. About 500 ms after creation, it posts
 * message 0 to a DelayedHandler built with this activity. Pause and resume report page timing to
 * the analytics agent.
 */
package com.letv.tvos.appstore.appmodule.diskmanage;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.statistics.LetvEventAgent;

public class DiskManageActivity extends BaseActivity
{
  private String downloadUrl = "http://g3.cdn.example/vod/v1/NDcvMTkvODkvdHZzdG9yZS8wL2ZpbGUtY2VudGVyL2FwcC8yMDE0LzAzLzA1L29yZy50b25neWFuLmhvdXlpc2hlcmktMS0xMzkzOTg1NzM0MDc1LmFwaw==?tag=iptv&b=1800&platid=9&splatid=900&format=0&expect=1&termid=4&pay=0&ostype=android&hwtype=unpath:/storage/sdcard0/Android/data/com.letv.tvos.appstore/files/Download";
  /**
   * Each activity instance gets its own handler, which holds a reference to this activity.
   */
  private Handler handler = new DelayedHandler(this);

  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    getMenuInflater().inflate(R.menu.splash, paramMenu);
    return true;
  }

  public void onClickEvent(View paramView)
  {
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_splash);
    // The delayed message is handled by DelayedHandler, not in this class.
    this.handler.sendEmptyMessageDelayed(0, 500L);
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
