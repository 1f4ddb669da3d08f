/*
 * Focus handler for one category cell that styles its description text and chooses between the
 * installed label and the control-device icons, using the holder and item captured when the cell
 * was bound.
 */
package com.letv.tvos.appstore.appmodule.category.adapter;

import android.view.View;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;

final class CategoryFocusListener implements View.OnFocusChangeListener {

    final CategoryAdapter adapter;
    final CategoryViewHolder holder;
    final AppDetailsModel item;

    CategoryFocusListener(CategoryAdapter adapter, CategoryViewHolder holder, AppDetailsModel item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // highlight the description and show either the installed tag or the control device icons
        if (hasFocus) {

            holder.description.setTextColor(adapter.context.getResources().getColor(R.color.white));
            // Checked on every focus gain rather than at bind time, so an app installed after the
            // grid was filled shows the installed label the next time its cell is focused.
            if (AppPackageUtil.isPackageInstalled(adapter.context, item.pkg)) {
                holder.installedTag.setText(adapter.context.getResources().getString(R.string.alsoinstalled));
                holder.installedTag.setVisibility(View.VISIBLE);
                holder.controlDevice.setVisibility(View.INVISIBLE);
            }else{
                holder.installedTag.setVisibility(View.INVISIBLE);
                holder.controlDevice.setVisibility(View.VISIBLE);
            }
        } else {
            // Losing focus hides both the installed label and the device icons, so neither is
            // visible on an unfocused cell.
            holder.description.setTextColor(adapter.context.getResources()
                    .getColor(R.color.color_65percent_c7d2f4));
            holder.controlDevice.setVisibility(View.INVISIBLE);
            holder.installedTag.setVisibility(View.INVISIBLE);
        }

    }

}
