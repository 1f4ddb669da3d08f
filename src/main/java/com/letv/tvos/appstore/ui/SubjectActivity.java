/*
 * Lists subjects in a SubjectsFragment. When one is clicked, it logs a statistics event and opens
 * SubjectAppsActivity with that subject's id. The cancel button closes the screen.
 */
package com.letv.tvos.appstore.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.model.SubjectModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.statistics.Statistics;

public class SubjectActivity extends BaseActivity implements View.OnClickListener,
		SubjectsFragment.OnSubjectItemClickedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);

		final Button bt_cancel = (Button) findViewById(R.id.btn_cancel);
		bt_cancel.setOnClickListener(this);

		final View floatView = findViewById(R.id.view_global_float);
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, so adding it again would stack a second copy.
		if (savedInstanceState == null) {
			SubjectsFragment fragment = new SubjectsFragment();
			fragment.setOnSubjectItemClickedListener(this);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_container, fragment).commit();
		}
		// Posting defers the float-view registration until the button has been laid out.
		bt_cancel.post(new Runnable() {
			
			@Override
			public void run() {
				UIUtils.registerGlobalFloatView(SubjectActivity.this, bt_cancel,
						floatView, FeatureSetting.isUseAnimation(SubjectActivity.this));			
			}
		});
	}

	@Override
	public void onSubjectItemClicked(SubjectModel model, View itemView, int postion) {
		// The label uses a 1-based position, so the item at position 0 is logged as number 1.
		Statistics.Event(this,
				itemView.getId(),
				getResources().getString(R.string.quality_goods),
				getResources().getString(R.string.home_page_special_picture) + (postion+1) + getResources().getString(R.string.click),
				"");
		Intent intent = new Intent(this, SubjectAppsActivity.class);
		// SubjectAppsActivity reads this key with getIntExtra, which defaults to 0.
		intent.putExtra("INTENT_KEY_SUBJECTID", model.getId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

}
