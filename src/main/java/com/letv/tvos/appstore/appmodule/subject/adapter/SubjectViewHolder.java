/*
 * Caches the three views of a subject grid row at creation: the icon, the name text, and the
 * background view that takes clicks and focus. SubjectAdapter fills them on each bind and sets the
 * background view's down-focus target.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class SubjectViewHolder extends RecyclerView.ViewHolder
{
    public TextView name;
    public AdapterMetroView bgView;
    AsyncImageView image;

    public SubjectViewHolder(View view)
    {
        super(view);
        this.image = ((AsyncImageView)view.findViewById(R.id.iv_subject_detail_item_image));
        this.name = ((TextView)view.findViewById(R.id.tv_subject_detail_item_name));
        this.bgView = ((AdapterMetroView)view.findViewById(R.id.mv_subject_detail_item_bg));
    }
}
