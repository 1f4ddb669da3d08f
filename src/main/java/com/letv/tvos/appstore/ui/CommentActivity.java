/*
 * Hosts the app-rating screen in one container, frag_comment, whose content is swapped between a
 * comment list fragment and a rating fragment. initView always opens the rating fragment.
 * buttonClick reopens it for the two comment buttons and finishes the activity for any other view.
 * As an Account user-result callback, success shows the rating fragment, error toasts an
 * invalid-token message, and noVerify does nothing.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.account.Account;
import com.letv.tvos.appstore.base.Alert;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.statistics.Statistics;

public class CommentActivity extends BaseActivity implements Account.onGetUserResult{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        addChargeFragmentToStack(2);
    }

    @Override
    protected void initData() {
        super.initData();
    }
    
	/**
	 * Step 1 shows the comment list, step 2 the rating fragment; any other value changes nothing.
	 */
	public void addChargeFragmentToStack(int step) {
		switch (step) {
			case 1:
				showCommentlist();
				break;
			case 2:
				showComment();
				break;
			default:
				break;
		}
	}
	
    /**
     * Both comment buttons reopen the rating fragment and log a statistics event keyed by the
     * clicked view's id.
     */
    public void buttonClick(View view) {
    	switch(view.getId()) {
    	case R.id.button_comment:
    	case R.id.button_nocomment:
    		addChargeFragmentToStack(2);
    		Statistics.Event(this,view.getId(), "详情", "应用评分-点击", "");
    		break;
    	default:
    		this.finish();
    		break;
    	}
    }
    
	private void showCommentlist() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		CommentListFragment commentListFragment = new CommentListFragment();
		// replace keeps a single fragment in the container; each call builds a fresh instance, so
		// earlier fragment state is dropped.
		ft.replace(R.id.frag_comment, commentListFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}
	
	private void showComment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		CommentFragment commentFragment = new CommentFragment();
		ft.replace(R.id.frag_comment, commentFragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.commit();
	}

	@Override
	public void onSuccess() {
		showComment();
	}

	@Override
	public void onError() {
		Alert.get(this).shortToast(R.string.token_invalid);
		
	}

	@Override
	public void noVerify() {
		
	}
	
}
