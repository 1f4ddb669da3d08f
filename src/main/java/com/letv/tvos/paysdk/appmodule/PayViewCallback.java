/*
 * Single callback a pay screen implements to show its quit confirmation.
 */
package com.letv.tvos.paysdk.appmodule;

/**
 * 支付页面: 返回键时询问是否放弃支付
 */
public interface PayViewCallback {
	void showQuitDialog();
}
