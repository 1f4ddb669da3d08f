/*
 * Holds one subject tile view and looks up its image and container once, at construction, so
 * binding does not repeat findViewById. The adapter uses the container for ids, focus neighbours
 * and clicks.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.widget.AsyncImageView;

public final class SubjectViewHolder2 extends RecyclerView.ViewHolder {
	public AsyncImageView image;
	public RelativeLayout container;

	public SubjectViewHolder2(final View itemView) {
		super(itemView);
		this.image = ((AsyncImageView) itemView.findViewById(R.id.subjectIV));
		this.container = ((RelativeLayout) itemView.findViewById(R.id.subjectMetroView));
	}
}
