/*
 * Result page that fills two text views from a ResultStatus according to its temp code. The status
 * must be set before the fragment's activity is created, because initParams reads it only once at
 * that point. Without a status, the views keep their layout text.
 */
package com.telledex.sdk.pay.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.telledex.sdk.base.BaseFragment;
import com.telledex.sdk.pay.R;
import com.telledex.sdk.pay.entity.ResultStatus;

/**
 * 支付或充值的结果页
 */
public class ResultFragment extends BaseFragment {

	private ResultStatus resultStatus;
	private TextView tvResult;
	private TextView tvDetail;

	@Override
	public int getContentViewId() {
		return R.layout.fragment_pay_result;
	}

	@Override
	public void init(Bundle savedInstanceState) {

	}

	@Override
	public void initViews() {
		tvResult = (TextView) contentView.findViewById(R.id.tv_result);
		tvDetail = (TextView) contentView.findViewById(R.id.tv_result_detail);
	}

	@Override
	public void initParams() {
		if (resultStatus == null) {
			return;
		}
		// A null reason becomes empty, so it can be shown or prefixed without printing "null".
		String reason = resultStatus.reason == null ? "" : resultStatus.reason;
		// Any temp other than 0, 1, 3 or 4 leaves both views unchanged.
		switch (resultStatus.temp) {
			case 0:
				tvResult.setText(R.string.result_pay_success);
				tvDetail.setText(getString(R.string.result_pay_detail, resultStatus.appName, resultStatus.pay));
				break;
			case 1:
				tvResult.setText(R.string.result_pay_fail);
				tvDetail.setText(reason);
				break;
			case 3:
				tvResult.setText(R.string.result_recharge_success);
				tvDetail.setText(getString(R.string.result_recharge_detail, resultStatus.chargeLedian, resultStatus.balance));
				break;
			case 4:
				tvResult.setText(R.string.result_recharge_fail);
				// The reason and the formatted balance line are joined with no separator.
				tvDetail.setText(reason + getString(R.string.result_balance, resultStatus.balance));
				break;
		}
	}

	@Override
	public void bindEvent() {

	}

	/** 在 Fragment 显示之前设置 */
	public void setResultStatus(ResultStatus resultStatus) {
		this.resultStatus = resultStatus;
	}
}
