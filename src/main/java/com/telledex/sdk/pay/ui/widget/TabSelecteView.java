/*
 * Horizontal radio-group tab bar built from a BaseAdapter that reports tab choices and D-pad up or
 * down presses to one OnTabSelectListener. Selections reach the listener in two ways: a checked
 * change, or a click on the tab that is already checked. The checkedChangeReported flag links
 * these two paths so that one click is reported once, and separate key listeners report the up and
 * down presses. setAdapter must run before the other methods, since they walk the children it
 * adds.
 */
package com.telledex.sdk.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.telledex.sdk.pay.R;

/*
 * Tab 选择菜单视图，用于选择Tab
 */
public class TabSelecteView extends RadioGroup {
    private OnTabSelectListener onTabSelectListener;

    // Tab 项之间的间隔
    private int leftMargin;

    // Set while a checked change has just been reported, so the click that caused it is not reported again.
    private boolean checkedChangeReported;

    /**
     * Posted after each reported checked change, so a flag raised without a following click, as
     * from check() in setCurrentItem, does not swallow a later click.
     */
    private final Runnable clearCheckedChangeReported = new Runnable() {

        @Override
        public void run() {
            checkedChangeReported = false;
        }
    };

    public interface OnTabSelectListener {
        /*
         * isKeyDown:是否是按下按键动作: 1.键盘向下 position:Tab的位置; 当position = -1 时
         * isKeyDown:则表示按下按键动作是向下; !isKeyDown:则表示按下按键动作是向上;其他时刻按下的是关于Tab
         * 的一些键值
         */
        public void onTabSelect(boolean isKeyDown, int position);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public TabSelecteView(Context context) {
        this(context, null);
    }

    public TabSelecteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftMargin = context.getResources().getDimensionPixelSize(
                R.dimen.s_30);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /*
     * adapter Tab数据适配器; itemWidth、itemHeight 当前未使用;
     */
    public void setAdapter(BaseAdapter adapter, final int itemWidth,
                           final int itemHeight) {
        // A null or empty adapter leaves the group without tabs.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        final int length = adapter.getCount();
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by every tab, and the spacing goes on the right of each tab.
        params.rightMargin = leftMargin;
        int i = 0;
        View view = null;
        // Ids are the adapter's hash code plus the index, so a hash of 5000 gives tabs 5000, 5001
        // and 5002, which the focus links and checks below rely on.
        int radioButtonHashCode = adapter.hashCode();
        for (i = 0; i < length; i++) {
            view = adapter.getView(i, null, this);
            view.setLayoutParams(params);
            view.setId(radioButtonHashCode + i);
            view.setOnClickListener(new OnRadioButtonClickListener());
            view.setOnKeyListener(new OnRadioButtonKeyListener());
            addView(view);
        }
        final int tablength = getChildCount();
        // Left and right focus link neighbouring tabs; the first tab gets no left target and the
        // last gets no right target.
        for (i = 0; i < tablength; i++) {
            if (i > 0) {
                getChildAt(i).setNextFocusLeftId(
                        getChildAt(i - 1).getId());
            }
            if (i < tablength - 1) {
                getChildAt(i).setNextFocusRightId(
                        getChildAt(i + 1).getId());
            }
        }
        // The first tab is checked before the listener is attached, so it starts selected without
        // reporting a selection.
        check(getChildAt(0).getId());
        setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (onTabSelectListener != null) {
                    final int length = getChildCount();
                    for (int i = 0; i < length; i++) {
                        if (getChildAt(i).getId() == checkedId) {
                            // The flag is raised before reporting so that
                            // OnRadioButtonClickListener drops the click that caused this change.
                            checkedChangeReported = true;
                            post(clearCheckedChangeReported);
                            onTabSelectListener.onTabSelect(true, i);
                            return;
                        }
                    }
                }
            }
        });
    }

    /*
     * 当前Tab项获取焦点
     */
    public void requestFocusFromChecked() {
        final int length = getChildCount();
        for (int i = 0; i < length; i++) {
            View view = getChildAt(i);
            // Each child is compared with the checked id, so only the checked tab takes focus;
            // with nothing checked, none does.
            int checkId = getCheckedRadioButtonId();
            if (view.getId() == checkId) {
                view.requestFocus();
                view.requestFocusFromTouch();
            }
        }
    }

    public void setNextFocus(int nextFocusId) {
        final int length = getChildCount();
        for (int i = 0; i < length; i++) {
            getChildAt(i).setNextFocusDownId(nextFocusId);
        }
    }

    public void setNextFocus() {
        final int length = getChildCount();
        for (int i = 0; i < length; i++) {
            // Pointing each tab's down focus at itself keeps D-pad down on the tab bar.
            getChildAt(i).setNextFocusDownId(getChildAt(i).getId());
        }
    }

    /*
     * View只持有点击事件的监听，并将当前View的Index放回
     */
    private class OnRadioButtonClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // A click right after a reported checked change belongs to the same user action, so it
            // is dropped once.
            if (checkedChangeReported) {
                checkedChangeReported = false;
                return;
            }

            // Only a click on the tab that is already checked reaches the listener here, which
            // re-reports the current position.
            if (v.getId() == getCheckedRadioButtonId()
                    && onTabSelectListener != null) {
                final int length = getChildCount();
                for (int i = 0; i < length; i++) {
                    if (getChildAt(i).getId() == v.getId()) {
                        onTabSelectListener.onTabSelect(true, i);
                        return;
                    }
                }
            }
        }
    }

    /*
     * View持有按键监听，当前View只持有键值 KEYCODE_DPAD_DOWN 和
     * KEYCODE_DPAD_UP 的监听事件
     */
    private class OnRadioButtonKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 按下键
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN && onTabSelectListener != null) {
                // The report is posted, so it runs after this key event finishes its default
                // handling.
                v.post(new Runnable() {

                    @Override
                    public void run() {
                        onTabSelectListener.onTabSelect(true, -1);
                    }
                });
            }
            // 按上键
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP && onTabSelectListener != null) {
                v.post(new Runnable() {

                    @Override
                    public void run() {
                        onTabSelectListener.onTabSelect(false, -1);
                    }
                });
            }
            // Returning false leaves the key to the default handling, so focus still moves.
            return false;
        }
    }

    /**
     * position must be a valid child index. Checking a tab other than the current one reports it
     * through the checked-change listener, and the tab then takes focus.
     */
    public void setCurrentItem(int position) {
        check(getChildAt(position).getId());
        requestFocusFromChecked();
    }
}
