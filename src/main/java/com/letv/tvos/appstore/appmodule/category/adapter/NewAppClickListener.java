/*
 * Click handler that opens DetailActivity for one new-app item, passing its package name as "pkg"
 * and the source label "NEW_APP_LIST" as "from".
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

final class NewAppClickListener implements View.OnClickListener {

    final NewAppAdapter adapter;
    /**
     * Captured at bind time, so each rebind installs a new listener for the item now in the cell.
     */
    final AppDetailsModel item;

    NewAppClickListener(NewAppAdapter adapter, AppDetailsModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Enter detailsActivity
     */
    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(adapter.context, DetailActivity.class);
        i.putExtra("pkg", item.pkg);
        i.putExtra("from", "NEW_APP_LIST");
        adapter.context.startActivity(i);
    }

}
