/*
 * Holds one my-app cell's views, found once by id in the constructor, plus the model that
 * MyAppAdapter binds to it.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class MyAppViewHolder extends RecyclerView.ViewHolder {
    public ImageView cornerIcon;
    public AsyncImageView icon;
    /**
     * The cell's focusable root. MyAppAdapter swaps its id to MY_APP_FIRST_ITEM_ID at position 0,
     * so a lookup by categoryItemMetroView misses that cell.
     */
    public RelativeLayout itemLayout;
    /**
     * Last bound model; click listeners read it when the cell is clicked, not when it is bound.
     */
    public AppSimpleInfoModel model;
    public TextView nameView;
    /**
     * Its tag holds the bound package name, checked by PackageSizeUpdater before it writes a size.
     */
    public TextView sizeView;
    public TextView extraText;
    public ImageView extraIcon;

    public MyAppViewHolder(View itemView) {
        super(itemView);
        this.icon = (AsyncImageView) itemView.findViewById(R.id.iv_myapp_item_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_myapp_item_appname);
        this.sizeView = (TextView) itemView.findViewById(R.id.tv_myapp_item_appsize);
        this.extraText = (TextView) itemView.findViewById(R.id.tv_myapp_item_extra);
        this.cornerIcon = (ImageView) itemView.findViewById(R.id.iv_myapp_item_cornericon);
        this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.categoryItemMetroView);
        extraIcon = (ImageView) itemView.findViewById(R.id.iv_myapp_item_extra);
    }
}
