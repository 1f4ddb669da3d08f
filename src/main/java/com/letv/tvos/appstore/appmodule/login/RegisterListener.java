/*
 * Receives the result of a registration request from LoginActivity. On success it copies the phone
 * number into the login account field, clears the registration form and switches to the login tab.
 * On failure it shows a message chosen by error code. On a network failure it offers a retry
 * dialog that resends the same phone number, password and code.
 */
package com.letv.tvos.appstore.appmodule.login;

import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.model.RegisterModel;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class RegisterListener implements OnNetworkCompleteListener<RegisterModel> {
    final LoginActivity activity;
    /**
     * phone, password and code are kept so RegisterRetryCallback can repeat the request unchanged.
     */
    final String phone;
    final String password;
    final String code;

    RegisterListener(LoginActivity activity, String phone, String password, String code) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    public final void onNetworkCompleteSuccess(IRequest<RegisterModel> request, String response) {
        // If the model is null, no message is shown, but the loading indicator is still dismissed
        // below.
        RegisterModel model = (RegisterModel) request.getResponseObject().getResp();
        if (model != null) {
            if (model.success) {
                Toast.makeText(activity, activity.getResources().getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                activity.loginAccountEdit.setText(activity.registerPhoneEdit.getText().toString());
                activity.registerPhoneEdit.setText("");
                activity.registerPasswordEdit.setText("");
                activity.registerCodeEdit.setText("");
                // Clicking the login tab switches the panel; focus then goes to the password field
                // because the account field is already filled in.
                activity.loginTabView.performClick();
                activity.loginPasswordEdit.requestFocus();
            } else {
                // Three listed error codes map to fixed strings; any other code falls back to the
                // server's message.
                if ("1037".equals(model.errorCode)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.register_errorcode_1037), Toast.LENGTH_SHORT).show();
                } else if ("500".equals(model.errorCode)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.register_errorcode_500), Toast.LENGTH_SHORT).show();
                } else if ("1000".equals(model.errorCode)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.register_errorcode_1000), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        activity.dismissLoading();
    }

    @Override
    public final void onNetworkCompleteFailed(IRequest<RegisterModel> request, String error) {
        activity.dismissLoading();
        if (activity != null && !activity.isFinishing()) {
            ConfirmDialog2.create(activity, new RegisterRetryCallback(this)).show();
        }
    }
}
