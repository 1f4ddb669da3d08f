/*
 * Opens a subject detail screen for a focus item of type "sub", passing its subjectId, and records
 * a "click_app_focus" event. getIsCommon() picks the screen: 1 opens SubjectDetailActivity with
 * event type "sub", and 2 opens SpecialSubjectDetailActivity with event type "special_sub".
 */
package com.letv.tvos.appstore.appmodule.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.HashMap;
import java.util.Map;

final class SubjectClickListener implements View.OnClickListener {
    final AppTabFragment fragment;
    final HomeUniversalFocus focus;
    final int position;

    SubjectClickListener(AppTabFragment appTabFragment, HomeUniversalFocus homeUniversalFocus, int i) {
        this.fragment = appTabFragment;
        this.focus = homeUniversalFocus;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Map hashMap = new HashMap();
        intent.putExtra("subjectId", this.focus.getDetail().getSubjectId());
        // The bundle is empty, so this adds nothing beyond subjectId.
        intent.putExtras(bundle);
        if (this.focus.getDetail().getIsCommon() == 1) {
            intent.setClass(this.fragment.getActivity(), SubjectDetailActivity.class);
            hashMap.put("type", "sub");
            this.fragment.startActivity(intent);
        } else if (this.focus.getDetail().getIsCommon() == 2) {
            intent.setClass(this.fragment.getActivity(), SpecialSubjectDetailActivity.class);
            hashMap.put("type", "special_sub");
            this.fragment.startActivity(intent);
        }
        // The event is recorded for every click. When getIsCommon() is neither 1 nor 2, nothing
        // opens and the event carries no type entry.
        hashMap.put("position", new StringBuilder().append(this.position).toString());
        hashMap.put("subjectId", this.focus.getDetail().getSubjectId());
        hashMap.put("subjectName", this.focus.getDetail().getName());
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_app_focus", hashMap);
    }
}
