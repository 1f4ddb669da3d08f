/*
 * Hosts the search screen, with a keyboard fragment and a result fragment that are created or
 * restored in initData. Text typed in SearchKeyboardFragment returns through onKeywordInput, which
 * debounces it with SearchHandler and a running messageToken before passing the latest keyword to
 * queryListener, the right fragment. hideView serves as a focus sink that SearchFocusListener and
 * SearchScrollListener use to pull focus off the keyboard. A backBlocked flag, set by
 * KeyboardCallback and cleared by ResumeSearchRunnable, lets onBackPressed ignore back briefly
 * after the IME is dismissed.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.activity.InputModeListener;
import com.letv.tvos.appstore.application.util.FragmentUtil;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.widget.recyclerview.VerticalCustomRecyclerView;

/**
 * 搜索页面。
 * 初始化右边Fragment并没有在xml中写死，而是动态添加的，具体操作可以参考{@link #initData()} 方法。
 */
public class SearchActivity extends BaseActivity implements SearchInputListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so initData can tell a fresh start (null) from a recreation and either add or only
        // show the fragments.
        savedState = savedInstanceState;
        // Null when the activity is launched without a "keyword" extra.
        keyword = getIntent().getStringExtra("keyword");

        if (keyword != null) {
            // This runs before super.onCreate, but onKeywordInput only posts a delayed message.
            // The query reaches queryListener 500 ms later and is dropped if setQueryListener has
            // not been called by then.
            onKeywordInput(keyword);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * While true, onBackPressed does nothing, provided rightFragment exists.
     */
    private boolean backBlocked;

    private SearchKeyboardFragment keyboardFragment;
    private SearchRightFragment rightFragment;
    private InputModeListener inputModeListener;// 输入法回调
    /**
     * Focus sink: making it focusable and requesting focus on it pulls focus out of the keyboard
     * and search box.
     */
    TextView hideView;
    private Bundle savedState;
    private String keyword;

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected final void setupPage() {
        StatisticsUtil.trackEvent(this, "start_search");
    }

    /**
     * 设置搜索关键字
     *
     * @param text
     */
    public final void setKeyword(String text) {
        if (keyboardFragment != null)
            keyboardFragment.setText(text);
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 设置获得焦点或者失去焦点
     *
     * @param flagStatus （0失去焦点，1获取焦点）
     */
    public final void setKeyboardMode(final int flagStatus) {
        if (keyboardFragment != null) {
            keyboardFragment.setFocusMode(flagStatus);
        }
    }

    /**
     * 让键盘获得焦点
     */
    public final void notifyInputModeChanged() {
        if (keyboardFragment != null) {
            keyboardFragment.focusKeyboard();
        }

    }

    @Override
    protected final void initData() {
        hideView = (TextView) findViewById(R.id.hide_tv);

        keyboardFragment = (SearchKeyboardFragment) FragmentUtil.findOrCreateFragment(this,
                SearchKeyboardFragment.TAG);

        // This only stores the keyword; the fragment writes it into the edit text later, in
        // initView.
        if (keyword != null) {
            keyboardFragment.setKeyword(keyword);
        }

        rightFragment = (SearchRightFragment) FragmentUtil.findOrCreateFragment(this,
                SearchRightFragment.TAG);
        // 输入完毕的关键字交给右侧结果页查询
        setQueryListener(rightFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // On a fresh start both fragments are added to their containers under their tags. After
        // recreation, the fragments restored with the saved state are only shown, so no duplicate
        // instances are added.
        if (savedState == null) {
            transaction.add(R.id.keyboardFragmentRL, keyboardFragment, SearchKeyboardFragment.TAG);
            transaction.add(R.id.searchResultFragmentRL, rightFragment, SearchRightFragment.TAG);
        } else {
            transaction.show(keyboardFragment);
            transaction.show(rightFragment);
        }
        transaction.commit();
    }

    // 键盘输入框重复输入处理策略：
    int messageToken = 0;
    /**
     * Created when the activity is constructed, so it is bound to that thread's looper and already
     * exists when onCreate calls onKeywordInput.
     */
    private Handler handler = new SearchHandler(this);
    /**
     * Read by SearchHandler when a debounced message fires; it stays null until initData registers
     * the right fragment.
     */
    SearchQueryListener queryListener;

    /**
     * 使用Handler的delay发送触发器，每次触发器的token自增，delay结束后只处理最新的关键字
     *
     * @param keyword 关键字
     */
    @Override
    public final void onKeywordInput(String keyword) {
        // Each call invalidates all pending messages. For example, typing a, b and c within 500 ms
        // posts tokens 1, 2 and 3. When tokens 1 and 2 fire, messageToken is already 3, so
        // SearchHandler drops them and only "abc" is queried.
        messageToken++;
        Message message = new Message();

        Bundle result = new Bundle();
        result.putString("keyword", keyword);
        result.putInt("messageToken", messageToken);

        message.setData(result);
        // The 500 ms delay is the quiet period that input must survive before it triggers a query.
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    protected final void bindListeners() {
        inputModeListener = new SearchFocusListener(this);
        addModeListener(inputModeListener);
    }

    /**
     * 设置关键字查询的回调
     *
     * @param listener
     */
    public final void setQueryListener(SearchQueryListener listener) {
        this.queryListener = listener;

    }

    /**
     * 让输入框失去焦点
     *
     * @param recyclerView
     */
    public final void attachScrollListener(VerticalCustomRecyclerView recyclerView) {
        // Dragging the result list moves focus onto hideView, taking it off the search box and
        // keyboard.
        recyclerView.setOnScrollListener(new SearchScrollListener(this));
    }

    /**
     * 禁止返回键
     *
     * @param status
     */
    public final void setBackBlocked(boolean status) {
        backBlocked = status;
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterEditMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exitEditMode();
    }

    @Override
    public void onBackPressed() {
        // Without a right fragment, back always takes the default path. With one, a blocked press
        // is swallowed, a press while results are shown returns the right side to its default
        // content, and any other press takes the default path.
        if (rightFragment != null) {
            if (!backBlocked) {
                if (rightFragment.isShowingResult()) {
                    rightFragment.showDefault();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 键盘按键的点击事件
     *
     * @param v
     */
    public void onClickBusiness(View v) {
        // Dispatches on the clicked view's id in SearchKeyboardFragment.onKeyClick.
        // keyboardFragment must already have been set by initData.
        keyboardFragment.onKeyClick(v);
    }

    /**
     * 在输入框追加按键文字
     *
     * @param v
     */
    public void onClickKey(View v) {
        // v must be a RelativeLayout whose first child is a TextView; that child's text is
        // appended to the search box.
        keyboardFragment.appendKey(v);

    }
}
