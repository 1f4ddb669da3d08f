/*
 * Holds the state of one tile in the one-key install dialog: its frame, icon, star and name views,
 * the model it shows, and whether the tile is chosen for download.
 */
package com.letv.tvos.appstore.widget;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;

final class ItemViewHolder {
    final OneKeyInstallDialog owner;
    ImageView frameView;
    AsyncImageView iconView;
    LinearLayout starsLayout;
    ImageView star1View, star2View, star3View, star4View, star5View;
    TextView nameView;
    InstallNeceModel model;
    boolean selected;

    ItemViewHolder(OneKeyInstallDialog owner) {
        this.owner = owner;
    }
}
