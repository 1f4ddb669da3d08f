/*
 * Dialog that shows a captcha image and asks the user to type its code before a verification code
 * is requested for the given phone number. onCreate binds the views and fetches a captcha at once,
 * and AuthCodeListener fills in the image and captchaId when the captcha arrives. Pressing OK
 * sends the phone, the typed code and captchaId through requestJcode, and JcodeListener handles
 * the outcome. The context must be a LoginActivity, because both requests are run, and the loading
 * indicator is toggled, through casts to it.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.model.AuthCodeModel;
import com.letv.tvos.appstore.appmodule.login.model.JcodeModel;

public final class AuthCodeDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Package-visible so AuthCodeListener and JcodeListener can reach the hosting activity through
	 * the dialog.
	 */
	Context context;
	/**
	 * Written by AuthCodeListener after a captcha loads and null until then; while it is null,
	 * pressing OK sends nothing.
	 */
	String captchaId;
	ImageView authCodeImage;
	private MetroView okButton;
	private MetroView refreshView;
	private EditText authCodeInput;
	private ImageView authCodeLine;
	private String phone;
	private RelativeLayout authCodeLayout;

	public AuthCodeDialog(Context context, int theme, String phone) {
		super(context, R.style.PushDialog);
		this.context = context;
		this.phone = phone;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.mv_authcode_img:
			refreshAuthCode();
			break;
		case R.id.mv_btn_ok:
			// trim() makes input of only spaces count as empty, so it brings up the error toast
			// instead of a request.
			String authcode=authCodeInput.getText().toString().trim();
			if(null==authcode||"".equals(authcode)){
				Toast.makeText(context, context.getResources().getString(R.string.authcode_error_msg), Toast.LENGTH_SHORT).show();
			}else{
				if(null!=captchaId){
					requestJcode(phone,authcode,captchaId);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_authcode);
		authCodeLayout=(RelativeLayout) findViewById(R.id.rl_authcode);
		authCodeInput=(EditText) findViewById(R.id.et_authcode);
		refreshView=(MetroView) findViewById(R.id.mv_authcode_img);
		okButton=(MetroView) findViewById(R.id.mv_btn_ok);
		authCodeImage=(ImageView) findViewById(R.id.iv_authcode_img);
		authCodeLine=(ImageView) findViewById(R.id.iv_authcode_line);
		
		authCodeInput.setOnFocusChangeListener(this);
		refreshView.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Fetches the first captcha only after the views are bound, so authCodeImage already
		// exists when the listener sets the bitmap.
		refreshAuthCode();
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.et_authcode:
			if(hasFocus){
				// While the input has focus, the layout gets the input background and the
				// underline is hidden; losing focus reverses both.
				authCodeLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.input_bg));
				authCodeLine.setVisibility(View.GONE);
			}else{
				authCodeLayout.setBackgroundDrawable(null);
				authCodeLine.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Shows the default image while a new captcha loads; it is also called from the retry callback
	 * and after the server rejects a code with 1027.
	 */
	final void refreshAuthCode() {
		((LoginActivity)context).showLoading();
		authCodeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.authcode_default));
		IRequest<AuthCodeModel> request = RequestMaker.getInstance().getAuthCodeRequest();
		AuthCodeListener listener = new AuthCodeListener(this);
		request.setOnNetworkCompleteListener(listener);
		((LoginActivity)context).executeRequest(request,listener);
	}

	final void requestJcode(String phone,String authcode,String captchaId) {
		((LoginActivity)context).showLoading();
		IRequest<JcodeModel> request = RequestMaker.getInstance().getJcodeRequest(phone,authcode,captchaId);
		// The listener keeps all three values so that a retry can resend exactly the same request.
		JcodeListener listener = new JcodeListener(this,phone,authcode,captchaId);
		request.setOnNetworkCompleteListener(listener);
		((LoginActivity)context).executeRequest(request,listener);
	}
}
