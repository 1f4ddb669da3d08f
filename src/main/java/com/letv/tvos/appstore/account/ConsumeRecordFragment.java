/*
 * Consumption record page that only supplies its layout, frag_consumerecord, and builds no views
 * in initView.
 */
package com.letv.tvos.appstore.account;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseFragment;

/**
 * 消费记录
 */
public class ConsumeRecordFragment extends BaseFragment {

	@Override
	protected int getContentViewId() {
		return R.layout.frag_consumerecord;
	}

	@Override
	protected void initView() {
	}

}
