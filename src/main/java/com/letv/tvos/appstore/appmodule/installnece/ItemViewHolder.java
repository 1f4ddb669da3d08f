/*
 * Caches one grid cell's subviews and its bound model. The adapter fills it and stores it as the
 * view's tag, and the activity's focus handler reads it back to restyle the cell.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

final class ItemViewHolder {
	AsyncImageView icon;
	TextView nameView;
	LinearLayout iconsLayout;//operType 标签图标
	TextView lineView;//线
	TextView installOkView;//已安装
	MetroView itemBg;
	InstallNeceModel item;
	 final InstallNecessaryActivity activity;
	ItemViewHolder(InstallNecessaryActivity installnece){
		activity = installnece;
	}
}
