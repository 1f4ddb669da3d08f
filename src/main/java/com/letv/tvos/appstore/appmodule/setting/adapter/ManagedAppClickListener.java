/*
 * Click handler on a managed-app cell. It starts the system delete activity for the cell's package
 * using a package: URI and logs an uninstall event with the package and name. It then records in
 * the adapter which position should regain focus after the list reloads.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;

import java.util.HashMap;

final class ManagedAppClickListener implements View.OnClickListener {
    final ManagedAppAdapter adapter;
    final AppViewHolder holder;

    ManagedAppClickListener(ManagedAppAdapter adapter, AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder != null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DELETE");
            intent.setData(Uri.parse("package:" + this.holder.appModel.pkg));
            this.adapter.context.startActivity(intent);

            HashMap<String, String> keyValue = new HashMap<String, String>();
            keyValue.put("packageName", this.holder.appModel.pkg);
            keyValue.put("name", this.holder.appModel.name);

            StatisticsUtil.trackEvent(this.adapter.context, "letv_appstore_uninstall_app", keyValue);

            // Keeps the clicked position when a following item exists that is null or not a
            // placeholder. Otherwise it steps back one: clicking position 4 of 5 items gives 3. A
            // lone item at 0 gives -1, which matches no bind, so no focus runnable is posted.
            if(holder.getPosition() < adapter.models.size() - 1 && (adapter.models.get(holder.getPosition() + 1) == null || !adapter.models.get(holder.getPosition() + 1).isFalseData)){
                adapter.clickedPosition = holder.getPosition();
            }else{
                adapter.clickedPosition = holder.getPosition() - 1;
            }
        }
    }
}
