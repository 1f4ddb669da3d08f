/*
 * Recharge record page that only supplies its layout, frag_rechargerecord, and builds no views in
 * initView.
 */
package com.letv.tvos.appstore.account;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseFragment;

/**
 * 充值记录
 */
public class RechargeRecordFragment extends BaseFragment {

	@Override
	protected int getContentViewId() {
		return R.layout.frag_rechargerecord;
	}

	@Override
	protected void initView() {
	}

}
