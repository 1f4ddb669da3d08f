/*
 * Asks a TV user whether to leave the app. The continue button only closes the dialog, while the
 * exit button calls AndroidApplication.instance.exitAll() and then closes it. onCreate registers
 * both buttons with the hosting MainActivity as voice targets, each with two spoken phrases, and
 * then enters the voice scene. ExitDialogDismissListener removes those same registrations when the
 * dialog is dismissed. Focus changes make the focused button's label white and dim an unfocused
 * one to 70 percent alpha white.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;

public final class ExitDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Package-visible so ExitDialogDismissListener can read it; it is cast to MainActivity here
     * and on dismiss, so any other Context fails with a ClassCastException.
     */
    Context  context;
    /**
     * Package-visible because the dismiss listener unregisters these exact view objects.
     */
    MetroView continueButton;
    MetroView exitButton;
    private TextView continueText;
    private TextView exitText;

    /**
     * The dialog style is always R.style.ExitDialog; the theme argument is not passed on.
     */
    public ExitDialog(Context context, int theme) {
        super(context, R.style.ExitDialog);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mv_dialog_continue:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.mv_dialog_exit:
                // exitAll runs only while the dialog is showing, but the dismiss below runs in
                // both cases.
                if (isShowing()) {
                    AndroidApplication.instance.exitAll();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);

        continueButton = (MetroView) findViewById(R.id.mv_dialog_continue);
        exitButton = (MetroView) findViewById(R.id.mv_dialog_exit);
        continueText = (TextView) findViewById(R.id.tv_dialog_continue);
        exitText = (TextView) findViewById(R.id.tv_dialog_exit);

        continueButton.setOnClickListener(this);
        continueButton.setOnFocusChangeListener(this);
        exitButton.setOnClickListener(this);
        exitButton.setOnFocusChangeListener(this);

        // Installed before the voice views are added, so both registrations made below have a
        // matching removal when the dialog closes.
        setOnDismissListener(new ExitDialogDismissListener(this));

        ((MainActivity) context).addVoiceViews(continueButton, new String[] { context.getResources().getString(R.string.voice_cancel),
                context.getResources().getString(R.string.voice_exitdialog_back) });
        ((MainActivity) context).addVoiceViews(exitButton, new String[] { context.getResources().getString(R.string.voice_ok),
                context.getResources().getString(R.string.voice_exitdialog_exit) });

        AndroidApplication.isSupported();
        ((MainActivity) context).enterVoiceScene();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.mv_dialog_continue:
                if (hasFocus) {
                    continueText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    continueText.setTextColor(context.getResources().getColor(R.color.white_70percent_alpha));
                }
                break;
            case R.id.mv_dialog_exit:
                if (hasFocus) {
                    exitText.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    exitText.setTextColor(context.getResources().getColor(R.color.white_70percent_alpha));
                }
                break;
        }
    }
}
