/*
 * Grid adapter for ExSubjectDetailActivity that binds each SubjectDetailAppInfo in its list to an
 * inflated install_necessary_gridview_item cell. Cells are reused through the AppItemViewHolder
 * kept in the view tag. Each bind sets the icon, name and tag icons, makes the activity the cell's
 * focus listener and attaches a new AppItemClickListener that opens the detail screen for that
 * position.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.List;

final class SubjectAppGridAdapter
extends BaseAdapter {
    /**
     * The list passed in is kept, not copied, so it is the same object the caller holds.
     */
    List<SubjectDetailAppInfo> items;
    private Context context;
    /**
     * Overwritten on each getView call; it only carries the item being bound during that call.
     */
    private SubjectDetailAppInfo currentApp;
    final ExSubjectDetailActivity activity;

    public SubjectAppGridAdapter(ExSubjectDetailActivity activity, Context context, List<SubjectDetailAppInfo> list) {
        this.activity = activity;
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AppItemViewHolder appItemViewHolder;
        // A null view means no cell is available for reuse; the holder is built once here and read
        // back from the tag on later binds.
        if (view == null) {
            // Inflated without a parent, so the layout params on the item's root element are not
            // applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.install_necessary_gridview_item, null);
            appItemViewHolder = new AppItemViewHolder(this.activity);
            // Recorded only at creation, so a reused cell's holder keeps its first position;
            // clicks use the listener's own position instead.
            appItemViewHolder.position = position;
            appItemViewHolder.iconView = (AsyncImageView)view.findViewById(R.id.iv_install_necessary_item_image);
            appItemViewHolder.nameView = (TextView)view.findViewById(R.id.tv_install_necessary_item_name);
            appItemViewHolder.lineView = (TextView)view.findViewById(R.id.tv_install_necessary_item_line);
            appItemViewHolder.installOkView = (TextView)view.findViewById(R.id.tv_install_necessary_item_installok);
            appItemViewHolder.iconsLayout = (LinearLayout)view.findViewById(R.id.ll_install_necessary_item_icons);
            appItemViewHolder.metroView = (MetroView)view.findViewById(R.id.mv_install_necessary_item_bg);
            view.setTag(appItemViewHolder);
        } else {
            appItemViewHolder = (AppItemViewHolder)view.getTag();
        }
        ((MetroView)view).setFocusListener(this.activity);
        this.currentApp = this.items.get(position);
        appItemViewHolder.app = this.currentApp;
        appItemViewHolder.iconView.displayRoundedWithResource(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), this.currentApp.getIconUrl(), R.drawable.icon_default);
        appItemViewHolder.nameView.setText(this.currentApp.getName());
        AppUtils.addTagIcons(this.activity, appItemViewHolder.iconsLayout, this.activity.getResources().getDimensionPixelOffset(R.dimen.dp_6), this.currentApp.getOperType());
        // A new listener per bind ties the click to this call's position and replaces the one a
        // reused cell carried.
        view.setOnClickListener(new AppItemClickListener(this, position));
        return view;
    }
}
