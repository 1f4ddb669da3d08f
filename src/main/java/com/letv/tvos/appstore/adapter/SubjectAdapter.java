/*
 * Backs the subject list with one picture-and-name cell per SubjectModel. Unlike SearchAdapter it
 * keeps no holder, so each bind looks up both child views again on the reused view.
 */
package com.letv.tvos.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.model.SubjectModel;

import java.util.List;

/**
 * 专题列表的格子：专题图和名称
 */
public class SubjectAdapter extends BaseAdapter {

	private List<SubjectModel> list;
	private Context context;
	private AQuery query;

	public SubjectAdapter(Context context, List<SubjectModel> list) {
		this.context = context;
		this.list = list;
		query = new AQuery(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject_old, parent, false);
		}
		SubjectModel model = list.get(position);
		ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview_subject);
		TextView textview = (TextView) convertView.findViewById(R.id.textview_subject_name);
		// The default picture is set before the name and the load, so a reused cell drops its last
		// picture; a blank or whitespace URL keeps the default.
		imageview.setImageResource(R.drawable.bg_default_subject);
		textview.setText(model.getName());
		if (model.getPicUrl() != null && model.getPicUrl().trim().length() > 0) {
			// recycle ties the load to this reused cell; the two flags turn on memory and file
			// caching.
			query.recycle(convertView).id(imageview).image(model.getPicUrl(), true, true);
		}
		return convertView;
	}
}
