/*
 * Full-screen dialog with two clickable rows, confirm and back, that forwards clicks to a
 * QuitDialogListener and swaps the background of the button inside each row as focus moves between
 * them. Every style, layout, id and drawable is looked up by name with getIdentifier against the
 * context's package, so those names must exist in the host's resources. Callers obtain it through
 * create, set the listener and show it; onCreate then binds the views.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

public final class QuitDialog extends Dialog implements android.view.View.OnClickListener, android.view.View.OnFocusChangeListener {

    private QuitDialogListener listener;
    private Context context;
    private Button backButton;
    private Button confirmButton;

    /**
     * The constructor is private, so instances come only from create; the "Transparent" style is
     * resolved by name here.
     */
    private QuitDialog(Context context) {
        super(context, context.getResources().getIdentifier(
                "Transparent","style", context.getPackageName()));
        this.context = context;
    }

    public static QuitDialog create(Context context) {
        QuitDialog quitDialog = new QuitDialog(context);
        return quitDialog;
    }

    public final void setListener(QuitDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // A click that comes before setListener is ignored.
        if(listener == null)
           return;
        // The ids compared are those of the row layouts, not the buttons, because the click
        // listeners are registered on the rows.
        if(view.getId() == context.getResources().getIdentifier("ll_quit_confirm","id",context.getPackageName())){
            listener.onConfirm();
        }else if(view.getId() == context.getResources().getIdentifier("ll_quit_back","id",context.getPackageName())){
            listener.onBack();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(context.getResources().getIdentifier("dialog_quit","layout",context.getPackageName()));
        // The window fills the screen in both directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Each row gets both the click and the focus listener; the buttons inside are looked up
        // only so that onFocusChange can restyle them.
        LinearLayout confirmLL = (LinearLayout)this.findViewById(context.getResources().getIdentifier("ll_quit_confirm","id",context.getPackageName()));
        confirmLL.setOnFocusChangeListener(this);
        confirmLL.setOnClickListener(this);
        confirmButton = (Button)this.findViewById(context.getResources().getIdentifier("btn_quit_confirm","id",context.getPackageName()));
        LinearLayout backLL = (LinearLayout) this.findViewById(context.getResources().getIdentifier("ll_quit_back","id",context.getPackageName()));
        backLL.setOnFocusChangeListener(this);
        backLL.setOnClickListener(this);
        backButton = (Button)this.findViewById(context.getResources().getIdentifier("btn_quit_back","id",context.getPackageName()));
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        // For example, when the confirm row gains focus, its button gets background_button_focus,
        // and when it loses focus, background_button_default. Views other than the two rows are
        // left alone.
        if(view.getId() == context.getResources().getIdentifier("ll_quit_confirm","id",context.getPackageName())){
            if(focused)
                confirmButton.setBackgroundResource(context.getResources().getIdentifier("background_button_focus","drawable",context.getPackageName()));
            else
                confirmButton.setBackgroundResource(context.getResources().getIdentifier("background_button_default","drawable",context.getPackageName()));
        }else if(view.getId() == context.getResources().getIdentifier("ll_quit_back","id",context.getPackageName())){
            if(focused)
                backButton.setBackgroundResource(context.getResources().getIdentifier("background_button_focus","drawable",context.getPackageName()));
            else
                backButton.setBackgroundResource(context.getResources().getIdentifier("background_button_default","drawable",context.getPackageName()));
        }
    }
}
