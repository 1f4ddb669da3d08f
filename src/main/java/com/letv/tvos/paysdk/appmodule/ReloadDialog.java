/*
 * Shows a transparent one-button dialog with a message, built from layout and string resources
 * that are looked up by name in the host package. Clicking the button only calls the retry
 * listener; the dialog does not dismiss itself, so the listener decides what happens next.
 */
package com.letv.tvos.paysdk.appmodule;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ReloadDialog extends Dialog implements View.OnClickListener {
	/**
	 * May be null, in which case clicks on the button do nothing.
	 */
	private RetryListener listener;

	/**
	 * Used when the caller supplies the message; body is shown as given and the button takes the
	 * letv_pay_sdk_sure label.
	 */
	public ReloadDialog(Context context, RetryListener _listener, String body) {
		super(context, context.getResources().getIdentifier("Transparent",
				"style", context.getPackageName()));
		listener = _listener;

		View view = View.inflate(
				context,
				context.getResources().getIdentifier("dialog_reload", "layout",
						context.getPackageName()), null);

		TextView msg = (TextView) view
				.findViewById(context.getResources().getIdentifier(
						"tv_load_desc", "id", context.getPackageName()));
		msg.setText(body);

		Button button = (Button) view.findViewById(context.getResources()
				.getIdentifier("bt_reload", "id", context.getPackageName()));
		button.setText(context.getResources().getString(context.getResources()
				.getIdentifier("letv_pay_sdk_sure", "string",
						context.getPackageName())));
		button.setOnClickListener(this);
		setContentView(view);
	}

	/**
	 * Used for load failures: the message is the fixed letv_pay_sdk_load_failure text and the
	 * button takes the letv_pay_sdk_reload label.
	 */
	public ReloadDialog(Context context, RetryListener retryListener) {
		super(context, context.getResources().getIdentifier("Transparent",
				"style", context.getPackageName()));
		listener = retryListener;

		View view = View.inflate(
				context,
				context.getResources().getIdentifier("dialog_reload", "layout",
						context.getPackageName()), null);
		Button button = (Button) view.findViewById(context.getResources()
				.getIdentifier("bt_reload", "id", context.getPackageName()));
		button.setText(context.getResources().getString(context.getResources()
				.getIdentifier("letv_pay_sdk_reload", "string",
						context.getPackageName())));
		button.setOnClickListener(this);

		TextView msg = (TextView) view
				.findViewById(context.getResources().getIdentifier(
						"tv_load_desc", "id", context.getPackageName()));
		msg.setText(context.getResources().getString(context.getResources()
				.getIdentifier("letv_pay_sdk_load_failure", "string",
						context.getPackageName())));
		setContentView(view);
	}

	@Override
	public final void onClick(View v) {
		if (listener != null) {
			listener.onRetry();
		}
	}

}
