/*
 * Click handler for the last guide page's button: opens MainActivity and finishes the guide
 * activity so Back does not lead back into it.
 */
package com.letv.tvos.appstore;

import android.content.Intent;
import android.view.View;

final class GuideStartClickListener implements View.OnClickListener {
    
    final GuidePagerAdapter adapter;
    
    GuideStartClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, MainActivity.class));
        adapter.activity.finish();
    }
    
}
