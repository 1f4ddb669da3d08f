/*
 * Handles the result of the verification-code request sent from AuthCodeDialog. On success it
 * tells the LoginActivity and closes the dialog. On a rejection it shows the server's message, and
 * error code 1027 loads a new captcha instead of closing the dialog. A network failure offers a
 * retry that resends the stored phone, code and captchaId.
 */
package com.letv.tvos.appstore.widget;

import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.model.JcodeModel;

final class JcodeListener implements OnNetworkCompleteListener<JcodeModel> {
	
	final AuthCodeDialog dialog;
	final String phone;
	final String code;
	final String captchaId;

	JcodeListener(AuthCodeDialog d,String ph,String c,String id) {
		dialog = d;
		phone=ph;
		code=c;
		captchaId=id;
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<JcodeModel> request, String xml) {
		JcodeModel model = request.getResponseObject().getResp();
		// A null model changes nothing, but loading is still hidden.
		if (null != model) {
			if(model.success){
				Toast.makeText(dialog.context, dialog.context.getResources().getString(R.string.jcode_sendsuccess), Toast.LENGTH_SHORT).show();
				((LoginActivity)dialog.context).onJcodeSendSuccess();
				// isShowing keeps dismiss from running on a dialog that is already closed.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
			}else{
				Toast.makeText(dialog.context, model.message, Toast.LENGTH_SHORT).show();
				// Only this code keeps the dialog open with a fresh captcha; any other error code
				// closes it.
				if("1027".equals(model.errorCode)){
					dialog.refreshAuthCode();
				}else{
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				}
			}
		}
		((LoginActivity)dialog.context).hideLoading();
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<JcodeModel> request, String message) {
		((LoginActivity)dialog.context).hideLoading();
		// The retry callback keeps this listener, which holds the values to resend.
		ConfirmDialog2.create(dialog.context, new JcodeRetryCallback(this)).show();
	}
}
