/*
 * Handles a click on a subject tile. It picks the detail screen from the item's isCommon value and
 * passes the subject id as the subjectId extra. It then records a click_enter_topic statistics
 * event with the subject's id, type and name.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectItemModel;

import java.util.HashMap;

final class SubjectClickListener
		implements View.OnClickListener {
	final SubjectAdapter2 adapter;
	final SubjectItemModel model;

	SubjectClickListener(SubjectAdapter2 adapter, SubjectItemModel model) {
		this.adapter = adapter;
		this.model = model;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("subjectId", this.model.getSubjectId());
		intent.putExtras(bundle);
		// Type 1 opens SubjectDetailActivity and type 2 opens SpecialSubjectDetailActivity. Any
		// other value starts nothing, but the event below is still tracked.
		if (this.model.getIsCommon() == 1) {
			intent.setClass(this.adapter.context, SubjectDetailActivity.class);
			this.adapter.context.startActivity(intent);
		} else if (this.model.getIsCommon() == 2) {
			intent.setClass(this.adapter.context, SpecialSubjectDetailActivity.class);
			this.adapter.context.startActivity(intent);
		}
		HashMap eventMap = new HashMap();
		eventMap.put("subjectId", this.model.getSubjectId());
		// Concatenating with an empty string turns the int type into text, e.g. 2 becomes "2".
		eventMap.put("subjectType", "" + this.model.getIsCommon());
		eventMap.put("subjectName", this.model.getName());
		StatisticsUtil.trackEvent(this.adapter.context, "click_enter_topic", eventMap);
	}
}
