/*
 * Base fragment that keeps the host activity from onAttach, inflates the layout given by
 * getContentViewId() in onCreateView, and calls initView() in onActivityCreated, once both the
 * view and the host activity exist.
 */
package com.letv.tvos.appstore.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：onCreateView 载入 getContentViewId() 的布局，视图建好后调 initView()
 */
public abstract class BaseFragment extends Fragment {

	protected Activity activity;

	protected View contentView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A layout id of 0 gives no view, so contentView stays null and initView is skipped.
		if (getContentViewId() == 0) {
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		contentView = inflater.inflate(getContentViewId(), container, false);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (contentView != null) {
			initView();
		}
	}

	/**
	 * 布局 id，0 为无布局
	 */
	protected abstract int getContentViewId();

	protected abstract void initView();
}
