/*
 * A title bar for the pay screens: the constructor inflates its layout into this LinearLayout and
 * looks up both text views once. show() then fills the title and the account, and a null account
 * is shown as an empty string.
 */
package com.telledex.sdk.pay.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telledex.sdk.pay.R;

/**
 * 支付页面的标题栏：标题和右侧的账户信息
 */
public class TitleView extends LinearLayout {

	private TextView tvTitle;
	private TextView tvAccount;

	public TitleView(Context context) {
		this(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_pay_title, this);
		tvTitle = (TextView) findViewById(R.id.tv_pay_title);
		tvAccount = (TextView) findViewById(R.id.tv_pay_title_account);
	}

	/** account 为空时不显示账户 */
	public void show(String title, String account) {
		tvTitle.setText(title);
		tvAccount.setText(account == null ? "" : account);
	}
}
