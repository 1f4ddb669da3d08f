/*
 * Per-tile state for PushDialog: the child views looked up once at inflation, the model the tile
 * shows and whether it is checked. Each holder is stored as its tile's tag and read back on click.
 */
package com.letv.tvos.appstore.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;

final class PushItemHolder {
    AsyncImageView   icon;
    TextView         nameView;
    ImageView        checkFrame;
    LinearLayout     starsLayout;
    ImageView        star1;
    ImageView        star2;
    ImageView        star3;
    ImageView        star4;
    ImageView        star5;
    InstallNeceModel model;
    /**
     * Starts true for every tile; onClick flips it together with the frame image and the list
     * entry.
     */
    boolean          selected;
    final PushDialog dialog;

    PushItemHolder(PushDialog dialog) {
        this.dialog = dialog;
    }
}
