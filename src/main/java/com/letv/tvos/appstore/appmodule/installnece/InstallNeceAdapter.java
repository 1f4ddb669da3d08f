/*
 * Supplies the must-install grid with one cell per InstallNeceModel. For each cell it inflates a
 * layout, caches the subviews in an ItemViewHolder stored as the view's tag, and binds the icon,
 * name and tag icons. Each cell registers the activity as its focus listener, which reads the
 * holder back from the tag to restyle the cell. Each cell also gets an ItemClickListener carrying
 * its position, which opens the detail page.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

import java.util.List;

final class InstallNeceAdapter extends BaseAdapter {

	private Context context;
	private InstallNeceModel currentItem;

	final InstallNecessaryActivity activity;
	
	List<InstallNeceModel> items;
	public InstallNeceAdapter(InstallNecessaryActivity installNecessaryActivity,
			Context context, List<InstallNeceModel> details) {
		super();
		activity = installNecessaryActivity;
		this.context = context;
		items = details;
	}

	@Override
	public final int getCount() {
		// The count follows the list passed to the constructor, which is held rather than copied,
		// so a null list would throw here.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns null for every position; ItemClickListener reads the items list directly instead
		// of going through this method.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		View lay;
		// A recycled view already carries its holder as its tag, so the findViewById lookups only
		// run for newly inflated views.
		if(convertView == null){
			holder = new ItemViewHolder(activity);
			convertView = LayoutInflater.from(context).inflate(R.layout.install_necessary_gridview_item,null);
			holder.icon = (AsyncImageView) convertView.findViewById(R.id.iv_install_necessary_item_image);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_install_necessary_item_name);
			holder.lineView = (TextView)convertView.findViewById(R.id.tv_install_necessary_item_line);
			holder.installOkView = (TextView)convertView.findViewById(R.id.tv_install_necessary_item_installok);
			holder.iconsLayout = (LinearLayout) convertView.findViewById(R.id.ll_install_necessary_item_icons);
			holder.itemBg = (MetroView) convertView.findViewById(R.id.mv_install_necessary_item_bg);	
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		((MetroView)convertView).setFocusListener(activity);
		
		lay = convertView;
		currentItem = items.get(position);
		// The holder keeps the bound model so the activity's focus handler can check whether this
		// package is installed.
		holder.item = currentItem;
		
		// The icon is requested rounded at a 100dp square, with icon_default passed as the default
		// drawable.
		int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
		int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_100);
		holder.icon.displayRoundedWithResource(width, height, currentItem.getIconUrl(), R.drawable.icon_default);
		holder.nameView.setText(currentItem.getName());
		
		AppUtils.addTagIcons(activity, holder.iconsLayout, activity.getResources().getDimensionPixelOffset(R.dimen.dp_6), currentItem.getOperType());
		
		// A new listener is set on each bind, so a recycled view opens the item at its current
		// position rather than the one it was first built for.
		convertView.setOnClickListener(new ItemClickListener(this,position));
		
		return lay;
	}

}
