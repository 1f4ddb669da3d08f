/*
 * Opens DetailActivity for the clicked subject row, sending the row's package as "pkg" and
 * "SUBJECT" as "from". The adapter builds a new listener on each bind, so the package is always
 * the one last bound to that view.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Intent;
import android.view.View;

import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

final class SubjectItemClickListener
    implements View.OnClickListener
{
    final SubjectDetailAppInfo info;
    final SubjectAdapter adapter;

    SubjectItemClickListener(SubjectAdapter adapter, SubjectDetailAppInfo appInfo)
    {
        this.adapter = adapter;
        this.info = appInfo;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, DetailActivity.class);
        intent.putExtra("pkg", this.info.getPkg());
        intent.putExtra("from", "SUBJECT");
        this.adapter.context.startActivity(intent);
    }
}
