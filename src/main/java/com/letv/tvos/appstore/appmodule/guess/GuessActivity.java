/*
 * Lists recommended apps in a non-looping vertical pager that shows three items per page.
 * loadGuessList requests nine items at a time, using the count already loaded. Results are
 * appended to guessModels, which the adapter reads from directly. Page callbacks move focus and
 * the focus frame, toggle the arrow buttons, and record which apps were shown and the deepest page
 * reached. onDestroy reports those records as analytics events.
 */
package com.letv.tvos.appstore.appmodule.guess;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.HttpRequestManager;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.details.DetailsActivity;
import com.letv.tvos.appstore.appmodule.guess.adapter.GuessPagerAdapter;
import com.letv.tvos.appstore.appmodule.guess.model.GuessListModel;
import com.letv.tvos.appstore.appmodule.homepage.adapter.ItemClickListener;
import com.letv.tvos.appstore.widget.BackButton;
import com.letv.tvos.appstore.widget.CommonDialog;
import com.letv.tvos.appstore.widget.FocusViewOnDraw;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.PageListener;
import com.letv.tvos.statistics.LetvEventAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GuessActivity extends BaseActivity
  implements View.OnFocusChangeListener, OnNetworkCompleteListener<GuessListModel>, ItemClickListener, PageListener
{
  FocusViewOnDraw focusView;
  private GuessPagerAdapter adapter;
  private Button leftButton;
  private Button rightButton;
  private LetvVerticalViewPager viewPager;
  /**
   * The same list instance is handed to the adapter, so it must be changed in place and followed
   * by notifyDataSetChanged.
   */
  private List<GuessListModel.GuessModel> guessModels = new ArrayList();
  /**
   * Blocks overlapping requests. It is cleared in both the success and the failure callback.
   */
  private boolean requesting = false;
  private int maxPage = 0;
  /**
   * Keyed by package name, so an app seen on several visits is reported only once.
   */
  private HashMap<String, Object> shownApps = new HashMap();
  /**
   * Ensures onFocusChange reveals the hidden focus frame only on the first focus. After that,
   * onPageSelected and showFocusView handle visibility.
   */
  private boolean firstFocusPending = true;
  CommonDialog errorDialog;
  
  public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    return super.dispatchKeyEvent(paramKeyEvent);
  }

  public final void loadGuessList()
  {
    if (!this.requesting)
    {
      // Passes the number of items already loaded and 9. For example, after one successful load
      // the next call passes 9 and 9.
      HttpRequestManager.getInstance().start(RequestMaker.getInstance().getGuessRequest(this.guessModels.size(), 9), this);
      showLoading();
      this.requesting = true;
    }
  }

  public void onClickEvent(View paramView)
  {
    switch (paramView.getId())
    {
    default:
      break;
    case R.id.bt_guess_to_left:
      this.viewPager.setCurrentPage(this.viewPager.getCurrentPage() - 1);
      break;
    case R.id.bt_guess_to_right:
      this.viewPager.setCurrentPage(1 + this.viewPager.getCurrentPage());
      break;
    case R.id.bb_backbutton:
      finish();
      break;
    }
  }

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // It must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_guess_main);
    this.focusView = ((FocusViewOnDraw)findViewById(R.id.fvod_guess_activity_focusView));
    this.leftButton = ((Button)findViewById(R.id.bt_guess_to_left));
    this.rightButton = ((Button)findViewById(R.id.bt_guess_to_right));
    this.viewPager = ((LetvVerticalViewPager)findViewById(R.id.lvvp_interest_app_list));
    this.viewPager.setLoopEnabled(false);
    // The adapter gets this activity as its owner and shares guessModels by reference.
    this.adapter = new GuessPagerAdapter(this, this, 1000, this.guessModels);
    this.viewPager.setAdapter(this.adapter);
    BackButton bb = (BackButton)findViewById(R.id.bb_backbutton);
    bb.setOnClickListener(this);
    bb.setTitle(R.string.left_menu_guess);
    findViewById(R.id.bt_guess_to_left).setOnClickListener(this);
    findViewById(R.id.bt_guess_to_right).setOnClickListener(this);
    this.focusView.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.dp_3));
    // The focus frame stays hidden until a page puts focus on an item.
    this.focusView.setVisibility(View.INVISIBLE);
    this.viewPager.setOnPageListener(this);
    this.adapter.setOnItemClickListener(this);
    loadGuessList();
  }

  protected void onDestroy()
  {
    // Sends one event per distinct package shown, then one event with the highest page index
    // selected.
    Iterator str = this.shownApps.entrySet().iterator();
    while (str.hasNext())
    {
      Map.Entry entry = (Map.Entry)str.next();
      LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_interest_app_showed", (String)entry.getKey());
    }
    LetvEventAgent.onEvent(getApplicationContext(), "letv_appstore_interest_max_page_reached", String.valueOf(this.maxPage));
    super.onDestroy();
  }

  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      FocusViewOnDraw focusviewondraw = this.focusView;
      View view = paramView;
      byte byte0;
      // byte0 is 0 when the frame is already visible and 1 otherwise. It is passed as-is to
      // focusOn.
      if (this.focusView.getVisibility() == View.VISIBLE)
        byte0 = 0;
      else
        byte0 = 1;
      focusviewondraw.focusOn(view, byte0);
      if ((this.focusView.getVisibility() != View.VISIBLE) && (this.firstFocusPending))
      {
        this.focusView.setVisibility(View.VISIBLE);
        this.firstFocusPending = false;
      }
    }
  }

  public void onNetworkCompleteFailed(IRequest<GuessListModel> paramIRequest, String paramString)
  {
    hideLoading();
    // A new dialog is created on every failure. Any exception from show is swallowed so that
    // requesting still gets reset.
    this.errorDialog = CommonDialog.create(this, new ErrorDialogListener(this));
    try
    {
      this.errorDialog.show();
    }
    catch (Exception localException)
    {
    }
    this.requesting = false;
  }

  public void onNetworkCompleteSuccess(IRequest<GuessListModel> paramIRequest, String paramString)
  {
    hideLoading();
    // requesting is reset below even when the response has no usable entity.
    if ((paramIRequest != null) && (paramIRequest.getResponseObject() != null))
    {
      GuessListModel model = (GuessListModel)paramIRequest.getResponseObject().getEntity();
      if (model != null)
      {
        if (model.extra != null)
          LetvEventAgent.onEvent(this, "letv_appstore_interest_use_policy", model.extra.policy);
        if (model.context != null)
        {
          // New items are appended, not substituted, so earlier pages keep their positions.
          this.guessModels.addAll(model.context);
          this.adapter.notifyDataSetChanged();
        }
      }
    }
    this.requesting = false;
  }

  @Override
  public final void onItemClick(ViewGroup paramViewGroup, View paramView, int paramInt)
  {
    // Guards against clicks on positions past the loaded data.
    if (paramInt < this.guessModels.size())
    {
      GuessListModel.GuessModel model = (GuessListModel.GuessModel)this.guessModels.get(paramInt);
      DetailsActivity.start(this, "GUESS", model.app.packageName);
      LetvEventAgent.onEvent(paramView.getContext(), "letv_appstore_interest_clicked", model.app.packageName);
    }
  }

  protected void onPause()
  {
    super.onPause();
    LetvEventAgent.onPause(this);
    LetvEventAgent.onPageEnd(getClass().getName());
  }

  @Override
  public final void onPageIdle()
  {
  }

  @Override
  public final void onPageReady()
  {
    // Focuses the first child of the visible page. The focused view may be a descendant, so it is
    // looked up again before posting the delayed runnable.
    ViewGroup localViewGroup = (ViewGroup)this.viewPager.getCurrentView();
    if ((localViewGroup != null) && (localViewGroup.getChildCount() > 0))
    {
      localViewGroup.getChildAt(0).requestFocus();
      View v = localViewGroup.findFocus();
      if (v != null)
        v.postDelayed(new PageFocusRunnable(this, v), 500L);
    }
    // Page p covers indexes 3p to 3p+2. For example, page 2 covers items 6, 7 and 8, and a partly
    // filled last page stops at the list size.
    for (int i = 0; i < 3; i++)
      if (i + this.viewPager.getCurrentPage() * 3 < this.guessModels.size())
        this.shownApps.put(((GuessListModel.GuessModel)this.guessModels.get(i + this.viewPager.getCurrentPage() * 3)).app.packageName, this.guessModels.get(i + this.viewPager.getCurrentPage() * 3));
    updateArrows(this.viewPager.getCurrentPage());
  }

  @Override
  public final void onPageScrollStarted(int paramInt1, int paramInt2, View paramView)
  {
    // Hides the frame and disables both arrows while a scroll runs. onPageSelected turns them back
    // on.
    this.focusView.setVisibility(View.INVISIBLE);
    findViewById(R.id.bt_guess_to_left).setEnabled(false);
    findViewById(R.id.bt_guess_to_right).setEnabled(false);
  }

  @Override
  public final void onPageSelected(int paramInt, View paramView)
  {
    findViewById(R.id.bt_guess_to_left).setEnabled(true);
    findViewById(R.id.bt_guess_to_right).setEnabled(true);
    if (paramView != null)
    {
      this.focusView.setVisibility(View.VISIBLE);
      if (paramView.findFocus() != null)
      {
        // The frame was made visible just above, so this always passes 2 to focusOn.
        this.focusView.focusOn(paramView.findFocus(), View.VISIBLE == this.focusView.getVisibility() ? 2 : 1);
        this.focusView.setVisibility(View.VISIBLE);
      }
    }
    for (int i = 0; i < 3; i++)
      if (i + paramInt * 3 < this.guessModels.size())
        this.shownApps.put(((GuessListModel.GuessModel)this.guessModels.get(i + paramInt * 3)).app.packageName, this.guessModels.get(i + paramInt * 3));
    int j;
    // Keeps the running maximum. Returning to an earlier page leaves maxPage unchanged.
    if (paramInt > this.maxPage)
      j = paramInt;
    else
      j = this.maxPage;
    this.maxPage = j;
    updateArrows(paramInt);
  }

  @Override
  public final void showFocusView()
  {
    this.focusView.setVisibility(View.VISIBLE);
  }

  private void updateArrows(int paramInt)
  {
    if (paramInt == 0)
      this.leftButton.setVisibility(View.INVISIBLE);
    else
      this.leftButton.setVisibility(View.VISIBLE);
    // Hides the right arrow once the page's end index 3p+3 reaches the loaded count. With 9 items,
    // page 2 gives 9 >= 9, so the arrow is hidden.
    if (3 + paramInt * 3 >= this.guessModels.size())
      this.rightButton.setVisibility(View.INVISIBLE);
    else
      this.rightButton.setVisibility(View.VISIBLE);
  }

  @Override
  public final void hideFocusView()
  {
    this.focusView.setVisibility(View.INVISIBLE);
  }
}
