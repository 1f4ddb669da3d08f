/*
 * Shows the new apps of three categories, each chosen by focusing one of three tabs whose tag
 * holds the category name. Focus changes post to handler3: 117 shows a list already in cache, and
 * 1000 requests it. NewAppsCompleteListener then fills cache and posts 117, and the handler writes
 * the tab's count and fills the four-column grid. The intent extra "category" picks the tab
 * focused at start.
 */
package com.letv.tvos.appstore.appmodule.category;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.category.adapter.NewAppAdapter;
import com.letv.tvos.appstore.widget.recyclerview.GridLayoutManager;
import com.letv.tvos.appstore.widget.recyclerview.VerticalCustomRecyclerView;

import java.util.HashMap;
import java.util.List;

public class NewListActivity extends BaseActivity implements View.OnFocusChangeListener {
  /**
   * Created along with the activity, so its messages run on the looper of the thread that builds
   * the activity.
   */
  final Handler handler3 = new NewListActivityHandler(this);
  VerticalCustomRecyclerView recyclerView;
  private GridLayoutManager layoutManager;
  NewAppAdapter adapter;
  RelativeLayout productListLayout;
  private RelativeLayout funLayout;
  TextView funText;
  private RelativeLayout appLayout;
  TextView appText;
  private RelativeLayout gameLayout;
  TextView gameText;
  private String category;
  private RelativeLayout titleLayout;
  private RelativeLayout focusedLayout;
  /**
   * Tag of the tab that last gained focus; it starts empty so the first focus always counts as a
   * change.
   */
  private String currentTag = "";
  /**
   * Only the first uncached request skips the 500 ms delay.
   */
  private boolean firstRequest = true;

  /**
   * New-app lists keyed by category name, written by NewAppsCompleteListener and read by the
   * handler's 117 message. Revisiting a tab reuses its stored list without a new request.
   */
  HashMap<String, List<AppDetailsModel>> cache = new HashMap<String, List<AppDetailsModel>>();

  @Override
  protected final void initViews() {
    setContentView(R.layout.activity_new_list);
  }

  @Override
  protected final void initData() {
    recyclerView = (VerticalCustomRecyclerView) findViewById(R.id.shoppingRecyclerView);
    // The width fits four columns of dp_213 plus dp_26 each, plus dp_68 once; e.g. 213, 26 and 68
    // px give (213 + 26) * 4 + 68 = 1024 px.
    recyclerView.getLayoutParams().width = (getResources().getDimensionPixelOffset(R.dimen.dp_213) + getResources().getDimensionPixelOffset(R.dimen.dp_26)) * 4 + getResources().getDimensionPixelOffset(R.dimen.dp_68);

    recyclerView.setHasFixedSize(true);
    layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());

    productListLayout = (RelativeLayout) findViewById(R.id.product_listRL);
    funLayout = (RelativeLayout) findViewById(R.id.funRL);
    // Each tag is the category name sent in requests and used as the cache key; onFocusChange
    // casts it back to String.
    funLayout.setTag("娱乐");
    appLayout = (RelativeLayout) findViewById(R.id.appRL);
    appLayout.setTag("应用");
    gameLayout = (RelativeLayout) findViewById(R.id.gameRL);
    gameLayout.setTag("游戏");

    funText = (TextView) findViewById(R.id.funTV);
    appText = (TextView) findViewById(R.id.appTV);
    gameText = (TextView) findViewById(R.id.gameTV);
    titleLayout = (RelativeLayout) findViewById(R.id.titleRL);
  }

  @Override
  protected final void bindListeners() {
    funLayout.setOnFocusChangeListener(this);
    gameLayout.setOnFocusChangeListener(this);
    appLayout.setOnFocusChangeListener(this);
    titleLayout.setOnClickListener(new FinishClickListener(this));
  }

  @Override
  protected final void setupPage() {
    // Without extras, category stays null and the final else focuses funLayout.
    if (getIntent() != null && getIntent().getExtras() != null) {
      category = getIntent().getExtras().getString("category");
    }

    // Requesting focus fires onFocusChange, which starts the first load; any value other than the
    // three tags falls back to funLayout.
    if ("游戏".equals(category)) {
      gameLayout.requestFocus();
    } else if ("应用".equals(category)) {
      appLayout.requestFocus();
    } else if ("娱乐".equals(category)) {
      funLayout.requestFocus();
    } else {
      funLayout.requestFocus();
    }
  }

  public final void notifyInputModeChanged() {
    // focusedLayout is set only after a tab has gained focus, so this needs that to have happened.
    focusedLayout.requestFocus();
  }

  @Override
  public void onClickEvent(final View v) {
  }

  @Override
  public void onFocusChange(final View view, final boolean hasFocus) {
    // Focus loss and refocusing the tab already shown are ignored.
    if (hasFocus && !currentTag.equals(view.getTag())) {
      currentTag = (String) view.getTag();
      focusedLayout = (RelativeLayout) view;
      // Removing a pending delayed 1000 means only the latest tab is requested after quick moves.
      handler3.removeMessages(1000);

      // Cached lists are shown at once; otherwise the request is sent at once the first time
      // and delayed afterwards so quick focus moves don't each start one.
      Message message = new Message();
      message.obj = currentTag;
      if (cache.containsKey("" + currentTag)) {
        message.what = 117;
        handler3.sendMessage(message);
      } else {
        message.what = 1000;
        if (firstRequest) {
          firstRequest = false;
          handler3.sendMessage(message);
        } else {
          handler3.sendMessageDelayed(message, 500);
        }
      }
    }
  }
}
