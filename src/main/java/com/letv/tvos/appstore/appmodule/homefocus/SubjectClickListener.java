/*
 * Opens a subject page for a focus slot and records a click statistic. An isCommon of 1 opens
 * SubjectDetailActivity and 2 opens SpecialSubjectDetailActivity, passing subjectId as an extra;
 * any other value starts nothing. In every case the event click_entertainment_focus is tracked
 * with position, subjectId and subjectName, plus a type of sub or special_sub when an activity was
 * started.
 */
package com.letv.tvos.appstore.appmodule.homefocus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.HashMap;

final class SubjectClickListener implements View.OnClickListener {
	final EntertainmentFragment fragment;
	final HomeUniversalFocus focus;
	final int position;

	SubjectClickListener(EntertainmentFragment fragment, HomeUniversalFocus focus, int position) {
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		/** [statistics](娱乐推荐内容区的点击事件) */
		HashMap<String, String> map = new HashMap<String, String>();
		intent.putExtra("subjectId", this.focus.getDetail().getSubjectId());
		// The bundle added here is empty, so subjectId is the only extra the started activity
		// receives.
		intent.putExtras(bundle);
		if (this.focus.getDetail().getIsCommon() == 1) {
			intent.setClass(this.fragment.getActivity(), SubjectDetailActivity.class);
			map.put("type", "sub");
			this.fragment.startActivity(intent);
		} else if (this.focus.getDetail().getIsCommon() == 2) {
			intent.setClass(this.fragment.getActivity(), SpecialSubjectDetailActivity.class);
			map.put("type", "special_sub");
			this.fragment.startActivity(intent);
		}
        // position is the slot index from 0 to 2 given by LoadHomeDataTask, sent as a string.
        map.put("position", position + "");
        map.put("subjectId", this.focus.getDetail().getSubjectId());
        map.put("subjectName", this.focus.getDetail().getName());
        StatisticsUtil.trackEvent(fragment.getActivity(), "click_entertainment_focus", map);
	}
}
