/*
 * Base fragment that calls the subclass's lazyLoad once for each period of being visible. The load
 * fires on the first onResume, or when setUserVisibleHint turns true after a view exists. A false
 * hint resets the flag. Loading dialogs go to the host activity, which must be a BaseActivity, and
 * clicks go to onClickEvent.
 */
package com.letv.tvos.paysdk.application.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	private boolean loaded = false;
	private boolean viewCreated = false;

	public void lazyLoad() {

	}

	public abstract void onClickEvent(View v);

	public final void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public final void showLoading() {
		// The cast comes before the null check, so a host that is not a BaseActivity throws
		// ClassCastException.
		if ((BaseActivity) getActivity() != null) {
			((BaseActivity) getActivity()).showLoading();
		}
	}

	public final void hideLoading() {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).hideLoading();
		}
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewCreated = true;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewCreated = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!loaded) {
			loaded = true;
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Example: a true hint with no view does nothing and the first onResume loads; later a
			// false then a true hint loads again.
			if (!loaded && viewCreated) {
				loaded = true;
				lazyLoad();
			}
		} else {
			loaded = false;
		}
	}
}
