/*
 * Opens the detail screen for a clicked search cell and records the click. The intent carries the
 * package name and a "from" tag chosen by the adapter's fromSearchResults flag. The same flag
 * picks the statistics event, which is sent with the package name and app name.
 */
package com.letv.tvos.appstore.appmodule.search.adapter;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

import java.util.HashMap;

final class ResultClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;
    final AppDetailsModel model;

    ResultClickListener(SearchResultAdapter adapter, AppDetailsModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, DetailActivity.class);
        intent.putExtra("pkg", model.pkg);
        if (adapter.fromSearchResults) {
            intent.putExtra("from", "SEARCH_RESULT");
        } else {
            intent.putExtra("from", "SEARCH_RECOMMAND");
        }
        // The activity is started before the event is tracked.
        adapter.context.startActivity(intent);
        if (adapter.fromSearchResults) {
            // Both branches send the same two-entry map, and only the event name differs:
            // search_results_clicked here, search_recommand_clicked below.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("packageName", model.pkg);
            map.put("name", model.name);
            StatisticsUtil.trackEvent(adapter.context, "search_results_clicked", map);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("packageName", model.pkg);
            map.put("name", model.name);
            StatisticsUtil.trackEvent(adapter.context, "search_recommand_clicked", map);
        }
    }

}
