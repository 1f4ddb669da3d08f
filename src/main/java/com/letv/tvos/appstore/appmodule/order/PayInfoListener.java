/*
 * Receives the result of a pay-info request. On failure it hides the loading dialog, then branches
 * on the response status. Status 403 shows the shared login dialog, 410 shows a toast and finishes
 * the activity, and anything else, including a missing response, offers a retry dialog. On success
 * it stores the pay info on the activity and sends message 115 to its timeoutHandler. The login
 * and retry listeners built here all finish the activity when the user declines, so the screen
 * does not stay open without pay info.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.IResponse;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.order.model.PayInfo;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

final class PayInfoListener implements OnNetworkCompleteListener<PayInfo> {
    final OrderSubmitActivity activity;

    /**
     * The retry and login listeners read these values to repeat the same request. No district is
     * kept, because requestPayInfo only takes code and province.
     */
    final String code;
    final String provinceId;

    PayInfoListener(OrderSubmitActivity activity, String code, String provinceId) {
        super();
        this.activity = activity;
        this.code = code;
        this.provinceId = provinceId;
    }

    @Override
    public void onNetworkCompleteFailed(IRequest<PayInfo> request, String errorMsg) {
        // The loading dialog is hidden first, so it is closed on every failure path.
        activity.dismissLoadingDialog();
        IResponse<PayInfo> errResponse = null;
        if (request != null) {
            errResponse = request.getResponseObject();
        }
        if (errResponse != null && errResponse.getStatus() != null
                && errResponse.getStatus().equals("403")) {
            // The dialog is built only once per activity. If an address or order request built it
            // first, its listeners, not the pay ones, stay attached.
            if (activity.loginDialog == null) {
                activity.loginDialog = new ConfirmDialog2(activity, true,
                        R.drawable.dialog_icon,
                        activity.getString(R.string.token_invailed_1),
                        activity.getString(R.string.token_invailed_2),
                        activity.getString(R.string.re_login),
                        activity.getString(R.string.login_later));
                activity.loginDialog.setListener(new PayLoginDialogListener(this));
                activity.loginDialog.setOnCancelListener(new PayLoginCancelListener(this));
            }
            try {
                // show is skipped while the dialog is visible, and any exception is printed and
                // ignored.
                if (activity.loginDialog != null && !activity.loginDialog.isShowing()) {
                    activity.loginDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (errResponse != null && errResponse.getStatus() != null
                && errResponse.getStatus().equals("410")) {
            Toast.makeText(activity, activity.getResources().getString(R.string.not_exist_or_shelf),
                    Toast.LENGTH_SHORT).show();
            // Here status 410 finishes the activity after the toast, which OrderListener does not
            // do.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                ConfirmDialog2 dialog = ConfirmDialog2.create(activity, new PayDialogListener(this));
                dialog.show();
            }
        }
    }

    @Override
    public void onNetworkCompleteSuccess(IRequest<PayInfo> request, String result) {
        if (activity != null && !activity.isFinishing()) {
            IResponse<PayInfo> response = request.getResponseObject();
            // The body is stored without a null check before message 115 is sent.
            activity.payInfo = response.getResp();
            activity.timeoutHandler.sendEmptyMessage(115);
        }
    }
}
