/*
 * Callback for EditTextPasswordView, called on each change to the password text.
 */
package com.letv.tvos.paysdk.widget;

/**
 * 密码输入内容改变
 */
public interface PasswordInputListener {
	void onPasswordInput();
}
