/*
 * Opens DetailActivity for an app tapped in the ExSubjectDetailActivity grid, using the position
 * fixed when SubjectAppGridAdapter bound the cell.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.detail.DetailActivity;

final class AppItemClickListener implements View.OnClickListener {
    final SubjectAppGridAdapter adapter;
    final int position;

    AppItemClickListener(SubjectAppGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, DetailActivity.class);
        // The package is read from the adapter's list at click time, at the stored position, and
        // passed to the detail screen under the key "pkg".
        intent.putExtra("pkg", this.adapter.items.get(this.position).getPkg());
        intent.putExtra("from", "ACTIVITY_SUBJECT");
        this.adapter.activity.startActivity(intent);
    }
}
