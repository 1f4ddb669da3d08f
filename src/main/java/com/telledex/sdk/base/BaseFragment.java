/*
 * Template for pay-screen fragments that fixes when five subclass hooks run: init from onCreate,
 * initViews right after getContentViewId is inflated into contentView, then initParams and
 * bindEvent from onActivityCreated. Views found in initViews are therefore ready when initParams
 * runs, and activity is cached in onAttach before any hook.
 */
package com.telledex.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 支付页面的 Fragment 基类：init 在创建时，initViews 在布局载入后，
 * initParams 与 bindEvent 在 Activity 创建完成后依次调用
 */
public abstract class BaseFragment extends Fragment {

	protected View contentView;
	protected Activity activity;

	public abstract int getContentViewId();

	public abstract void init(Bundle savedInstanceState);

	public abstract void initViews();

	public abstract void initParams();

	public abstract void bindEvent();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to container itself.
		contentView = inflater.inflate(getContentViewId(), container, false);
		initViews();
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initParams runs before bindEvent, so data is in place before listeners are attached.
		initParams();
		bindEvent();
	}
}
