/*
 * Fragment with no content: it reports layout id 0, and its view setup does nothing.
 */
package com.letv.tvos.appstore.ui;

import com.letv.tvos.appstore.base.BaseFragment;

public class SingleAppListFragment extends BaseFragment {


	@Override
	protected int getContentViewId() {
		return 0;
	}

	@Override
	protected void initView() {

	}

}
