/*
 * Click handler that opens DetailActivity for one grid item, passing the item's package name as
 * "pkg" and the fixed source label "CATEGORY" as "from".
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

final class CategoryClickListener implements View.OnClickListener {

    final CategoryAdapter adapter;
    /**
     * Captured at bind time, so each rebind installs a new listener for the item now in the cell.
     */
    final AppDetailsModel item;

    CategoryClickListener(CategoryAdapter adapter, AppDetailsModel item) {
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
        i.putExtra("from", "CATEGORY");
        adapter.context.startActivity(i);
    }

}
