/*
 * Opens DetailActivity for a clicked grid cell, passing its package name under pkg and
 * INSTALLNECESSARY under from. The item is looked up in the adapter's list at click time, using
 * the position stored when the cell was bound.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

final class ItemClickListener implements View.OnClickListener {

	final InstallNeceAdapter adapter;
	final int position;
	
	ItemClickListener(InstallNeceAdapter installNeceAdapter, int pos) {
		adapter = installNeceAdapter;
		position = pos;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, DetailActivity.class);
		intent.putExtra("pkg", adapter.items.get(position).getPkg());
		intent.putExtra("from", "INSTALLNECESSARY");
		adapter.activity.startActivity(intent);
	}
}
