/*
 * Opens the subject behind a "sub" focus tile and records the click. The detail's isCommon value
 * picks the screen: 1 opens SubjectDetailActivity and 2 opens SpecialSubjectDetailActivity. The
 * click_game_focus event carries the tile position and the subject's id and name.
 */
package com.letv.tvos.appstore.appmodule.gamehome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.HomeUniversalFocus;
import com.letv.tvos.appstore.appmodule.subject.SpecialSubjectDetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

import java.util.HashMap;

final class SubjectClickListener implements View.OnClickListener {
    final GameHomeFragment fragment;
    final HomeUniversalFocus focus;
    final int position;

    SubjectClickListener(GameHomeFragment gameHomeFragment, HomeUniversalFocus homeUniversalFocus, int i) {
        this.fragment = gameHomeFragment;
        this.focus = homeUniversalFocus;
        this.position = i;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        HashMap map = new HashMap<>();
        intent.putExtra("subjectId", this.focus.getDetail().getSubjectId());
        intent.putExtras(b);
        // Any isCommon other than 1 or 2 starts no activity but still sends the event, without a
        // type key. For example, isCommon 0 logs only position, subjectId and subjectName.
        if (this.focus.getDetail().getIsCommon() == 1) {
            intent.setClass(this.fragment.getActivity(), SubjectDetailActivity.class);
            map.put("type", "sub");
            this.fragment.startActivity(intent);
        } else if (this.focus.getDetail().getIsCommon() == 2) {
            intent.setClass(this.fragment.getActivity(), SpecialSubjectDetailActivity.class);
            map.put("type", "special_sub");
            this.fragment.startActivity(intent);
        }
        map.put("position", this.position + "");
        map.put("subjectId", this.focus.getDetail().getSubjectId());
        map.put("subjectName", this.focus.getDetail().getName());
        StatisticsUtil.trackEvent(this.fragment.getActivity(), "click_game_focus", map);
    }
}
