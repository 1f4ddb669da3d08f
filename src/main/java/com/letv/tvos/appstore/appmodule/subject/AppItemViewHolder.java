/*
 * Holds the views of one ExSubjectDetailActivity grid cell, found once by
 * SubjectAppGridAdapter.getView and kept in the cell's tag so a reused cell skips the findViewById
 * lookups.
 */
package com.letv.tvos.appstore.appmodule.subject;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.MetroView;

final class AppItemViewHolder {
    /**
     * Rebound on every getView call, while position is written only when the cell is first
     * inflated.
     */
    SubjectDetailAppInfo app;
    AsyncImageView iconView;
    TextView installOkView;
    TextView lineView;
    LinearLayout iconsLayout;
    MetroView metroView;
    TextView nameView;
    int position;
    final ExSubjectDetailActivity activity;

    AppItemViewHolder(ExSubjectDetailActivity activity) {
        this.activity = activity;
    }
}
