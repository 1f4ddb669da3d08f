/*
 * Hosts a GridRecommendFragment and sends a one-time broadcast the first time the fragment reports
 * a successful load. Back presses are forwarded to the parent activity.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.os.Bundle;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.util.OnLoadDataListener;

public class RecommendActivity extends BaseActivity {
	GridRecommendFragment recommendFragment;
	/**
	 * Static, so the broadcast fires once per process rather than once per activity instance.
	 */
	public static boolean isLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommend);
		fm = getSupportFragmentManager();
		recommendFragment = (GridRecommendFragment) fm.findFragmentById(R.id.frag_recommend);
		recommendFragment.setOnLoadDataListsnere(new OnLoadDataListener() {
			
			@Override
			public void onLoadDataComplete(boolean isSuccess, Object data) {
				// Failed loads and later successes send nothing.
				if(isSuccess && !isLoad){
					sendBroadcast(new Intent("com.letv.tvos.appstore.loaddatafirst"));
					isLoad = true;
				}
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onBackPressed() {
		// Delegates to getParent, so this activity expects to be embedded in a parent activity.
		getParent().onBackPressed();

	}

}
