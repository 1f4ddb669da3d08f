/*
 * Opens the subject detail screen for a children-section tile and logs the click as type "sub"
 * with the tile position. The model's objectID is passed as the "subjectId" extra. The same
 * ChildrenModel field therefore serves as a package id for app tiles and a subject id here.
 */
package com.letv.tvos.appstore.appmodule.children;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.children.model.ChildrenModel;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.HashMap;
import java.util.Map;

final class SubjectClickListener implements OnClickListener {

	final ChildrenFragment fragment;
	final ChildrenModel model;
	final int position;

	SubjectClickListener(ChildrenFragment fragment, ChildrenModel model,
			int position) {
		this.fragment = fragment;
		this.model = model;
		this.position = position;

	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				SubjectDetailActivity.class);
		intent.putExtra(
				"subjectId",
				model.objectID);
		// Started before the statistic is built, matching the order in the app and ad listeners.
		fragment.startActivity(intent);
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "sub");
		map.put("position", position + "");
		StatisticsUtil.trackEvent(fragment.getActivity(), "click_children_focus", map);	
	}
}
