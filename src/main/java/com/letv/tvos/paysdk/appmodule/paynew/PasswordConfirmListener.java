/*
 * Callback receiving the entered payment password once input is complete.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

/**
 * 支付密码输入完成 (6 位)
 */
public interface PasswordConfirmListener {
	void onPasswordConfirmed(String password);
}
