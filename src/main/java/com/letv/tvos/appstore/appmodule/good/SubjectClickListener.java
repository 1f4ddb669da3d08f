/*
 * Opens a subject page for a focus item. An isCommon of 1 starts SubjectDetailActivity and 2
 * starts SpecialSubjectDetailActivity, both with the subjectId extra. A "click_good_focus" event
 * with position, subject id and name is recorded in every case, with type "sub" or "special_sub"
 * when a page was opened.
 */
package com.letv.tvos.appstore.appmodule.good;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.HashMap;

final class SubjectClickListener implements View.OnClickListener {
	private final GoodFragment fragment;
	private final HomeUniversalFocus focus;
	private final int position;
	
	SubjectClickListener(GoodFragment fragment, HomeUniversalFocus focus, int position){
		this.fragment = fragment;
		this.focus = focus;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// The intent has no target until one of the branches below calls setClass.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("subjectId", focus.getDetail().getSubjectId());
		intent.putExtras(bundle);
		HashMap<String,String> hashMap = new HashMap<String,String>();
		if (focus.getDetail().getIsCommon() == 1) {
			intent.setClass(fragment.getActivity(),
					SubjectDetailActivity.class);
			hashMap.put("type", "sub");
			fragment.startActivity(intent);
		} else if (focus.getDetail().getIsCommon() == 2) {
			intent.setClass(fragment.getActivity(),
					SpecialSubjectDetailActivity.class);
			hashMap.put("type", "special_sub");
			fragment.startActivity(intent);
		}
		// Any other isCommon value starts no activity, yet the event below is still sent, without
		// a type entry.
		hashMap.put("position", position + "");
		hashMap.put("subjectId", focus.getDetail().getSubjectId());
		hashMap.put("subjectName", focus.getDetail().getName());
		StatisticsUtil.trackEvent(fragment.getActivity(),
				"click_good_focus", hashMap);
	}
}
