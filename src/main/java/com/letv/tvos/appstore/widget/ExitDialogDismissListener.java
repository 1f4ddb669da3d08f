/*
 * Undoes the voice-view registrations that ExitDialog.onCreate makes, removing each button with
 * the same two string resources it was added with. It reads the owner's package-visible context
 * and buttons, so that context must be a MainActivity.
 */
package com.letv.tvos.appstore.widget;

import android.content.DialogInterface;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.R;

final class ExitDialogDismissListener implements DialogInterface.OnDismissListener {

    final ExitDialog owner;

    ExitDialogDismissListener(ExitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((MainActivity) owner.context).removeVoiceViews(owner.continueButton,
                owner.context.getResources().getString(R.string.voice_cancel),
                owner.context.getResources().getString(R.string.voice_exitdialog_back));
        ((MainActivity) owner.context).removeVoiceViews(owner.exitButton, owner.context.getResources().getString(R.string.voice_ok),
                owner.context.getResources().getString(R.string.voice_exitdialog_exit));
    }
}
