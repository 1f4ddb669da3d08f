/*
 * Shows a one-button result dialog for a WinningInfo, and the button dismisses it. When winFlag
 * equals AppConstants.enabledValue, both tip lines are shown, with the second formatted from
 * cardId. Otherwise, including when the info or its flag is null, only a different first line is
 * shown and the second is hidden as INVISIBLE, so it still takes up space.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.appmodule.subject.model.WinningInfo;

public final class WinningDialog extends Dialog implements View.OnClickListener {

    private WinningInfo winningInfo;
    private Context     context;

    private TextView    tipLine1;
    private TextView    tipLine2;
    private MetroView   button;

    /**
     * The style is always R.style.MyFullHeightDialog; the theme argument is not used.
     */
    public WinningDialog(Context context, int theme, WinningInfo winningInfo) {
        super(context, R.style.MyFullHeightDialog);
        this.context = context;
        this.winningInfo = winningInfo;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mv_exsubject_dialog_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subjecct_ex);

        button = (MetroView) findViewById(R.id.mv_exsubject_dialog_btn);
        // Focus starts on the only button so a single remote press closes the dialog.
        button.requestFocus();
        button.setOnClickListener(this);

        tipLine2 = (TextView) findViewById(R.id.tv_tip2);
        tipLine1 = (TextView) findViewById(R.id.tv_tip1);

        // winFlag is checked for null first because equals is called on it rather than on the
        // constant.
        if (winningInfo != null && winningInfo.winFlag != null
            && winningInfo.winFlag.equals(AppConstants.enabledValue)) {
            // The tips2 resource is used as a String.format pattern with cardId as its argument.
            tipLine2.setText(String.format(
                context.getResources().getString(R.string.exsubject_dialog_tips2),
                winningInfo.cardId));
            tipLine1.setText(R.string.exsubject_dialog_tips1);

            tipLine2.setVisibility(View.VISIBLE);
            tipLine1.setVisibility(View.VISIBLE);
        } else {
            tipLine1.setText(R.string.exsubject_dialog_tips3);

            tipLine2.setVisibility(View.INVISIBLE);
            tipLine1.setVisibility(View.VISIBLE);
        }
    }
}
