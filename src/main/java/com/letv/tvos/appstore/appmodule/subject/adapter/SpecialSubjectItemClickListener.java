/*
 * Opens DetailActivity for the row's package when the row's item view is clicked. It passes the
 * package under "pkg" and a "from" marker naming the special subject list. The row data is fixed
 * at construction, and the adapter creates a new listener on every bind.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

final class SpecialSubjectItemClickListener
    implements View.OnClickListener
{
    SpecialSubjectItemClickListener(SpecialSubjectAdapter adapter, SubjectDetailAppInfo appInfo)
    {
        this.adapter = adapter;
        this.info = appInfo;
    }

    final SubjectDetailAppInfo info;
    final SpecialSubjectAdapter adapter;

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, DetailActivity.class);
        intent.putExtra("pkg", this.info.getPkg());
        intent.putExtra("from", "FROM_APP_SPECIAL_SUBJECT");
        this.adapter.context.startActivity(intent);
    }
}
