/*
 * Shows a notice dialog built from the dialog_shownotice layout, which closes on any key press or
 * on a click on its bubble area or bubble image. onCreate inflates the layout and sends clicks
 * from both views to onClick, and onClick dismisses the dialog.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;

public final class ExitNoticeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout bubbleLayout;
    private ImageView bubbleImage;

    public ExitNoticeDialog(Context ctx, int theme) {
        super(ctx, R.style.ExitDialog);
        this.context = ctx;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two views looked up below exist only after this layout is set, so this call must
        // come first.
        setContentView(R.layout.dialog_shownotice);

        bubbleLayout = (RelativeLayout) findViewById(R.id.rl_bubble);
        bubbleImage = (ImageView) findViewById(R.id.iv_bubble);

        bubbleLayout.setOnClickListener(this);
        bubbleImage.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bubble:
            case R.id.iv_bubble:
                dismiss();
                break;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key closes the dialog, and the event still goes to the default handling for its
        // return value.
        dismiss();
        return super.onKeyDown(keyCode, event);
    }
}
