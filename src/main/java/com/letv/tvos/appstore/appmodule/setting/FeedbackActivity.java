/*
 * Shows a full-screen feedback screen in which two focusable tiles move a vertical pager between
 * its pages, and tapping the title bar closes the screen. initViews sets the layout and initData
 * looks up views in it, so initData depends on the layout being set first. initData also gives the
 * pager its adapter, and bindListeners attaches the listeners. Focus on the "my feedback" tile
 * shows page 1, and focus on the other tile shows page 0.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.LetvVerticalViewPager;
import com.letv.tvos.appstore.widget.MetroView;

public class FeedbackActivity extends BaseActivity implements View.OnFocusChangeListener {

    private LetvVerticalViewPager feedbackPager;
    private MetroView myFeedbackView;
    private MetroView gotoFeedbackView;
    private RelativeLayout titleLayout;

    @Override
    protected final void initViews() {
        // Android requires window features to be requested before setContentView and throws
        // otherwise, so this call must stay ahead of the layout call.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected final void initData() {
        gotoFeedbackView = (MetroView) findViewById(R.id.mv_gotofeedback);
        myFeedbackView = (MetroView) findViewById(R.id.mv_myfeedback);
        titleLayout = (RelativeLayout) findViewById(R.id.titleRL);
        feedbackPager = (LetvVerticalViewPager) findViewById(R.id.lvvp_feedback);
        // The adapter gets the activity as its context and supplies the pages the two tiles switch
        // between.
        FeedbackListAdapter adapter = new FeedbackListAdapter(this);
        feedbackPager.setVertical(true);
        feedbackPager.setAdapter(adapter);
    }

    @Override
    protected final void bindListeners() {
        gotoFeedbackView.setOnFocusChangeListener(this);
        myFeedbackView.setOnFocusChangeListener(this);
        // The activity itself is registered as the click listener, and title taps are handled in
        // onClickEvent.
        titleLayout.setOnClickListener(this);
    }

    @Override
    protected final void setupPage() {}

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.titleRL:
                // Closing the screen is the only click action; clicks on any other id fall through
                // the switch.
                finish();
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.mv_myfeedback:
                // The null check keeps a focus event that arrives before the pager has been looked
                // up from throwing.
                if(feedbackPager != null){
                    feedbackPager.setCurrentItem(1);
                }
                break;
            case R.id.mv_gotofeedback:
                if(feedbackPager != null){
                    feedbackPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }

    }
}
