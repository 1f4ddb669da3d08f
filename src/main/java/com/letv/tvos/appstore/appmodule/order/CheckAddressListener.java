/*
 * Receives the result of an address check for one clicked address view. It keeps the activity,
 * view, product code, province and district, so that the dialogs it opens can retry the same check
 * or start login. On success it posts message 113 with the view as obj to the activity's
 * timeoutHandler when the response result is true, and an empty message 114 otherwise. On failure,
 * status 403 opens the shared loginDialog and any other outcome opens a retry dialog.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.os.Message;
import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.order.model.CheckAdddress;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class CheckAddressListener implements OnNetworkCompleteListener<CheckAdddress> {
    /**
     * The dialog listeners built below read these fields through their outer reference.
     */
    final OrderSubmitActivity activity;
    final String code;
    final String provinceId;
    final String districtId;

    final View view;

    CheckAddressListener(OrderSubmitActivity activity, View view,
            String code,
            String provinceId, String districtId) {
        this.activity = activity;
        this.view = view;

        this.code = code;
        this.provinceId = provinceId;
        this.districtId = districtId;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<CheckAdddress> request,
            String errorMsg) {
        // A null request or a null response skips the 403 check and ends in the retry dialog
        // below.
        IResponse<CheckAdddress> response = null;
        if (request != null) {
            response = request.getResponseObject();
        }
        if (response != null && response.getStatus() != null
                && response.getStatus().equals("403")) {
            // loginDialog is built only if no earlier request built it. OrderListener and
            // PayInfoListener fill the same field the same way, so its listeners stay those of
            // whichever listener first got a 403.
            if (activity.loginDialog == null) {
                activity.loginDialog = new ConfirmDialog2(activity, true,
                        R.drawable.dialog_icon, activity
                                .getString(R.string.token_invailed_1), activity
                                .getString(R.string.token_invailed_2), activity
                                .getString(R.string.re_login), activity
                                .getString(R.string.login_later));
                activity.loginDialog
                        .setListener(new AddressLoginDialogListener(this));
                activity.loginDialog
                        .setOnCancelListener(new AddressLoginCancelListener(
                                this));
            }
            // show is skipped while the dialog is visible, so repeated 403 failures do not stack
            // it. Exceptions from show are printed and ignored.
            try {
                if (activity.loginDialog != null
                        && !activity.loginDialog.isShowing()) {
                    activity.loginDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The retry dialog is only created while the activity is not finishing.
            if (activity != null && !activity.isFinishing()) {
                ConfirmDialog2 dialog = ConfirmDialog2.create(activity,
                        new AddressCheckDialogListener(this));
                dialog.show();
            }
        }
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<CheckAdddress> request,
            String result) {
        if (activity != null && !activity.isFinishing()) {
            IResponse<CheckAdddress> response = request.getResponseObject();
            CheckAdddress checkAdddress = response.getResp();

            // A null body and a false result both lead to message 114.
            if (checkAdddress != null && checkAdddress.result) {
                Message msg = new Message();
                msg.obj = view;
                msg.what = 113;
                activity.timeoutHandler.sendMessage(msg);
            } else {
                activity.timeoutHandler.sendEmptyMessage(114);
            }
        }
    }
}
