/*
 * Backs a grid of search results with one icon-and-name cell per AppInfoModel. Views are reused
 * through the ViewHolder stored as the view's tag, so findViewById runs only when a cell is first
 * inflated. The apps list is public and read on every call, so code that changes it must call
 * notifyDataSetChanged afterwards.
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
import com.letv.tvos.appstore.model.AppInfoModel;

import java.util.List;

/**
 * 搜索结果、相关应用的格子：图标和应用名
 */
public class SearchAdapter extends BaseAdapter {

	public List<AppInfoModel> apps;
	private Context context;
	private AQuery query;

	public SearchAdapter(Context context, List<AppInfoModel> apps) {
		this.context = context;
		this.apps = apps;
		query = new AQuery(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still need a non-null list and a valid
		// position.
		return apps == null ? 0 : apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_app, parent, false);
			holder = new ViewHolder();
			holder.textview = (TextView) convertView.findViewById(R.id.textview_search_app);
			holder.imageview = (ImageView) convertView.findViewById(R.id.imageview_search_app);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AppInfoModel model = apps.get(position);
		holder.textview.setText(model.getName());
		// The default icon is set on every bind, so a reused cell never keeps the previous app's
		// icon while the new one loads or when the new app has no icon.
		holder.imageview.setImageResource(R.drawable.icon_default);
		if (model.getIcon() != null && model.getIcon().trim().length() > 0) {
			// recycle(convertView) points AQuery at this cell before id picks the image view; the
			// two true flags turn on memory and file caching.
			query.recycle(convertView).id(holder.imageview).image(model.getIcon(), true, true);
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView textview;
		public ImageView imageview;
	}
}
