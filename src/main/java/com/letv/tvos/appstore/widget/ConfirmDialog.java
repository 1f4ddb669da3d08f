/*
 * Shows a confirm dialog in a transparent style with a title, a message, an optional icon and
 * positive and negative buttons. The constructors only store the texts and the icon source;
 * onCreate inflates the layout and binds them, so every value must be in place before the dialog
 * is first created. Button clicks go through onClick to the optional listener first and then to
 * the optional callback, and only the callback path dismisses the dialog.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Boxed flag that onCreate unboxes, so it must not be null by the time the dialog is created.
     */
    private Boolean cancelable;
    private String title;
    private String content;
    private Drawable icon;
    private int iconResId = 0;
    private String iconUrl;
    private String positiveText;
    private String negativeText;
    private MetroView positiveButton;
    private MetroView negativeButton;
    private ConfirmListener listener;
    private ConfirmDialogCallback callback;

    /**
     * The icon is later cast to BitmapDrawable and cropped to a square, so it must be a
     * BitmapDrawable.
     */
    public ConfirmDialog(final Context context, final Boolean cancelable, final Drawable icon, final String title, final String content,
            final String positiveText, final String negativeText) {
        super(context, R.style.Transparent);
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
    }

    /**
     * The URL is handed to the image view together with the dialog_icon drawable when onCreate
     * runs.
     */
    public ConfirmDialog(final Context context, final Boolean cancelable, final String iconUrl, final String title, final String content, final String positiveText,
            final String negativeText) {
        super(context, R.style.Transparent);
        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.cancelable = cancelable;
    }

    /**
     * 自定义传递Listener
     */
    public final void setListener(final ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 返回键监听
     */
    @Override
    public final void onBackPressed() {
        if (this.callback != null) {
            final ConfirmDialogCallback callback = this.callback;
        }
        // Back presses get the default Dialog handling, which depends on the Dialog's own
        // cancelable setting rather than on the cancelable field.
        super.onBackPressed();
    }

    @Override
    public final void onClick(final View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.mv_dialog_positiveButton:
            // on positive pressed
            if (listener != null) {
                listener.onPositive();
            }
            // When both are set the listener runs first; the callback is called only after the
            // dialog has been dismissed.
            if (callback != null) {
                this.dismiss();
                callback.onPositive();
            }
            break;
        case R.id.mv_dialog_negativeButton:
            // on negative pressed
            if (listener != null) {
                listener.onNegative();
            }
            if (callback != null) {
                this.dismiss();
                callback.onNegative();
            }
            break;
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after the layout is set, so positiveButton and negativeButton stay
        // null until onCreate runs.
        setContentView(R.layout.view_dialog_new);
        final TextView titleTextView = (TextView) this.findViewById(R.id.tv_dialog_title);
        final TextView contentTextView = (TextView) this.findViewById(R.id.tv_dialog_content);
        final AsyncImageView iconImageView = (AsyncImageView) this.findViewById(R.id.iv_dialog_title);
        this.positiveButton = (MetroView) this.findViewById(R.id.mv_dialog_positiveButton);
        this.negativeButton = (MetroView) this.findViewById(R.id.mv_dialog_negativeButton);
        final TextView positiveTextView = (TextView) this.findViewById(R.id.tv_dialog_positiveButton);
        final TextView negativeTextView = (TextView) this.findViewById(R.id.tv_dialog_negativeButton);
        this.positiveButton.setOnClickListener(this);
        this.negativeButton.setOnClickListener(this);
        // When not cancelable the negative button is hidden.
        if (!this.cancelable) {
            this.negativeButton.setVisibility(View.GONE);
        }
        titleTextView.setText(this.title);
        contentTextView.setText(this.content);
        positiveTextView.setText(this.positiveText);
        negativeTextView.setText(this.negativeText);
        // Icon sources are checked in order: URL, then resource id, then drawable. With none of
        // them set, the icon view is hidden.
        if (this.iconUrl != null) {
            iconImageView.loadImageWithPlaceholder(this.iconUrl, R.drawable.dialog_icon);
        }
        else if (this.iconResId != 0) {
            iconImageView.setBackgroundResource(this.iconResId);
        }
        else if (this.icon != null) {
            // Any Drawable that is not a BitmapDrawable throws ClassCastException here; the square
            // bitmap goes to setRoundedBitmap with the arguments 5 and 0.
            iconImageView.setRoundedBitmap(AsyncImageView.cropToSquare(((BitmapDrawable) this.icon).getBitmap()), 5, 0);
        } else {
            iconImageView.setVisibility(View.GONE);
        }
    }
}
