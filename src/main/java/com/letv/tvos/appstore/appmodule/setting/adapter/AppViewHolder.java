/*
 * Caches the child views of one app row so a RecyclerView adapter can bind data without repeated
 * lookups. The constructor finds each child view once by id, and appModel ties the row to the app
 * it currently shows.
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

public final class AppViewHolder extends RecyclerView.ViewHolder {
    public AppViewHolder(View itemView) {
        super(itemView);
        icon = (AsyncImageView) itemView.findViewById(R.id.iv_myapp_item_icon);
        appName = (TextView) itemView.findViewById(R.id.tv_myapp_item_appname);
        appSize = (TextView) itemView.findViewById(R.id.tv_myapp_item_appsize);
        extra = (TextView) itemView.findViewById(R.id.tv_myapp_item_extra);
        extraIcon = (ImageView) itemView.findViewById(R.id.iv_myapp_item_extra);
        cornerIcon = (ImageView) itemView.findViewById(R.id.iv_myapp_item_cornericon);
        metroView = (RelativeLayout) itemView.findViewById(R.id.categoryItemMetroView);
    }

    /**
     * These fields have no initializers, so the values the constructor assigns above are kept.
     */
    public RelativeLayout metroView;
    /**
     * Left null by the constructor and set by whatever code binds the row.
     */
    public AppSimpleInfoModel appModel;
    public AsyncImageView icon;
    public TextView appName;
    /**
     * Its tag is compared with a package name before a computed size is written, so a recycled row
     * does not show another app's size.
     */
    public TextView appSize;
    public TextView extra;
    public ImageView extraIcon;
    public ImageView cornerIcon;
}
