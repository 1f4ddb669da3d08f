/*
 * A transparent, untitled dialog that shows an available update's version name and upgrade text,
 * then either starts the update or is cancelled. newInstance puts the model and an optional cancel
 * listener straight into fields, which onCreateView reads, so an instance must come from
 * newInstance. Confirming opens UpdateDialogFragment with the same model and dismisses this
 * dialog. Cancelling depends on the force-update flag: a forced update finishes the activity, and
 * otherwise the listener, if one is set, handles the cancel. For a forced update the cancel button
 * is hidden and the dialog cannot be cancelled.
 */
package com.letv.tvos.appstore.update;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.model.AppUpdateModel;
import com.letv.tvos.appstore.util.UIUtils;

public class Update extends DialogFragment implements View.OnClickListener {
    View mFloatView;

    public AppUpdateModel appUpdateModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_update, null);
        button_ensure = (Button) view.findViewById(R.id.button_ensure);
        button_cancel = (Button) view.findViewById(R.id.button_cancel);
        mTvUpdateInfo = (TextView) view.findViewById(R.id.tv_updateinfo);
        tv_update_version = (TextView) view.findViewById(R.id.tv_update_version);
        // appUpdateModel must already be set by newInstance, or this line throws a
        // NullPointerException.
        tv_update_version.setText(appUpdateModel.getVersionName());
        mTvUpdateInfo.setText(appUpdateModel.getUpgradeInfo());
        button_ensure.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        // 设置fragment的背景颜色为透明
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // For a forced update, cancel is hidden and back or outside touches cannot dismiss the
        // dialog, so confirm is the only choice left.
        if (appUpdateModel.isForceUpdate()) {
            button_cancel.setVisibility(View.GONE);
            setCancelable(false);
        }
        mFloatView = view.findViewById(R.id.view_global_float);
        // Both buttons share the single float view from this dialog's own layout.
        UIUtils.registerGlobalFloatViewWithShadow(getActivity(), button_ensure,
                mFloatView, true, R.dimen.s_10);
        UIUtils.registerGlobalFloatViewWithShadow(getActivity(), button_cancel,
                mFloatView, true, R.dimen.s_10);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

    }

    @Override
    public void onResume() {
        super.onResume();
        // post queues the focus request on the view's message queue, so it runs after onResume
        // returns and not during the resume step itself.
        button_ensure.post(new Runnable() {
            @Override
            public void run() {
                button_ensure.requestFocus();
                button_ensure.requestFocusFromTouch();
            }
        });
    }

    Button button_ensure, button_cancel;
    TextView mTvUpdateInfo, tv_update_version;

    OnUpdateCancelListener mOnUpdateCancelListener;

    public static Update newInstance(AppUpdateModel appUpdateModel,
            OnUpdateCancelListener onUpdateCancelListener) {
        Update update = new Update();
        // The values are kept in fields, not in the arguments bundle, so they exist only on this
        // instance.
        update.appUpdateModel = appUpdateModel;
        update.mOnUpdateCancelListener = onUpdateCancelListener;
        return update;
    }

    public static Update newInstance(AppUpdateModel appUpdateModel) {
        // With no listener, a non-forced cancel simply dismisses the dialog.
        return newInstance(appUpdateModel, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ensure:
                UpdateDialogFragment updateDialogFragment = UpdateDialogFragment
                        .newInstance(appUpdateModel);
                // The download dialog is shown before this one is dismissed, so one of the two
                // dialogs is always on screen.
                updateDialogFragment.show(getFragmentManager(), "");
                updateDialogFragment.setCancelable(false);
                dismiss();
                break;
            case R.id.button_cancel:
                if (appUpdateModel.isForceUpdate()) {
                    // 强制更新时取消即退出
                    dismiss();
                    getActivity().finish();
                } else if (mOnUpdateCancelListener != null) {
                    mOnUpdateCancelListener.onUpdateCancel();
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface OnUpdateCancelListener {
        public void onUpdateCancel();
    }
}
