/*
 * Full-window dialog that asks for a six-character payment password and passes it to a
 * PasswordConfirmListener. The value given to create is kept in the password field and later
 * formatted into the amount text when onCreate builds the views. Views, the layout and the theme
 * are looked up by resource name at runtime, so the host package must provide them. Typing reports
 * through onPasswordInput, which hides the error row, while a click on the confirm row checks the
 * length and then either shows the error or hands the text on. setListener should be called before
 * the user can confirm, because with a null listener a valid click only logs analytics.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dataeye.channel.tv.DCEvent;
import com.letv.tvos.paysdk.widget.EditTextPasswordView;
import com.letv.tvos.paysdk.widget.PasswordInputListener;
import com.letv.tvos.statistics.LetvEventAgent;

/**
 * 支付密码框
 */
public final class PasswordDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener, PasswordInputListener {

	/**
	 * 创建
	 */
	public static PasswordDialog create(Context context, String amount) {
		return new PasswordDialog(context, amount);
	}

	private Context context;
	private String password;
	private EditTextPasswordView passwordView;
	private LinearLayout errorLayout;
	private Button confirmButton;
	private PasswordConfirmListener listener;

	private PasswordDialog(Context context, String password) {
		// The theme is resolved by name, so a package without a style named Transparent yields id
		// 0 and the dialog falls back to the context's default dialog theme.
		super(context, context.getResources().getIdentifier("Transparent", "style", context.getPackageName()));
		this.context = context;
		this.password = password;
	}

	@Override
	public final void onPasswordInput() {
		// 隐藏错误提示
		errorLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 接口
	 */
	public final void setListener(PasswordConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// Exactly six characters are required. For example, five typed digits show the error row
		// and send nothing, and the row stays visible until the next input calls onPasswordInput.
		if (passwordView.getText().length() != 6) {
			// 显示error
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			// 回调密码内容
			if (listener != null && v.getId() == context.getResources().getIdentifier("ll_password_confirm", "id", context.getPackageName())) {
				listener.onPasswordConfirmed(passwordView.getText().toString());
			}
			// Both analytics events fire for every six-character confirm, whether or not a
			// listener received the password.
			LetvEventAgent.onEvent(context, "event_id_confirm_" + getClass().getSimpleName());
			DCEvent.onEvent("event_id_confirm_" + getClass().getSimpleName());
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(context.getResources().getIdentifier("dialog_password", "layout", context.getPackageName()));
		// The dialog fills the window.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// 数量
		TextView amountText = (TextView) findViewById(context.getResources().getIdentifier("tv_password_lecoin", "id", context.getPackageName()));
		// 密码输入框
		passwordView = (EditTextPasswordView) findViewById(context.getResources().getIdentifier("etpv_password", "id", context.getPackageName()));
		// Registering here lets each keystroke hide the error row shown by a failed confirm.
		passwordView.setPasswordInputListener(this);
		// 密码错误
		errorLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_password_error", "id", context.getPackageName()));
		// 确认
		LinearLayout confirmLayout = (LinearLayout) findViewById(context.getResources().getIdentifier("ll_password_confirm", "id", context.getPackageName()));
		confirmLayout.setOnFocusChangeListener(this);
		confirmLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(context.getResources().getIdentifier("btn_password_confirm", "id", context.getPackageName()));
		// 内容
		int passwordContentResID = context.getResources().getIdentifier("letv_paysdk_password_lecoin", "string", context.getPackageName());
		// The stored value fills the format placeholder of the string letv_paysdk_password_lecoin.
		amountText.setText(String.format(context.getResources().getString(passwordContentResID), password));
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Only the confirm row changes style: gaining focus swaps in background_button_focus, and
		// losing it restores background_button_default.
		if (v.getId() == context.getResources().getIdentifier("ll_password_confirm", "id", context.getPackageName())) {
			if (hasFocus) {
				confirmButton.setBackgroundResource(context.getResources().getIdentifier("background_button_focus", "drawable", context.getPackageName()));
			} else {
				confirmButton.setBackgroundResource(context.getResources().getIdentifier("background_button_default", "drawable", context.getPackageName()));
			}
		}
	}
}
