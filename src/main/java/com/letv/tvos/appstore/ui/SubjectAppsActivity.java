/*
 * Shows the apps of one subject or tag in a SubjectAppsListFragment, with a breadcrumb button that
 * closes the screen. The id and the tag mode come from the launching intent. The fragment reports
 * back through onLoadDataSuccess, which sets the breadcrumb text and focus. The fragment can also
 * switch the screen to a retry page through showRetryUI and setRetryButtonClickListener.
 */
package com.letv.tvos.appstore.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseActivity;
import com.letv.tvos.appstore.util.UIUtils;

public class SubjectAppsActivity extends BaseActivity implements
		SubjectAppsListFragment.OnLoadDataSuccessListener {
	Button btnBread;
	View floatView;
	SubjectAppsListFragment fragment = null;
	private RelativeLayout rl_subject_retry_load_date_view; // 重新加载页面
	private LinearLayout ll_subject_view_container;
	private Button bt_retry_load_date;
	/**
	 * True when the list shows a tag rather than a subject; in that case the breadcrumb keeps the
	 * tag name instead of the loaded subject name.
	 */
	private boolean isFromTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_apps);
		btnBread = (Button) findViewById(R.id.btn_bread);
		btnBread.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SubjectAppsActivity.this.finish();
			}
		});

		floatView = (View) findViewById(R.id.view_global_float);
		if (savedInstanceState == null) {
			int subjectId = getIntent().getIntExtra("INTENT_KEY_SUBJECTID", 0);
			int tagID = 0;
			try {
				// The tag id arrives as a string; when it is missing or not a number, the parse
				// throws and tagID stays 0.
				tagID = Integer.parseInt(getIntent().getStringExtra("INTENT_KEY_TAGID"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			isFromTag = false;
			// Tag mode is chosen only when no subject id was given: subject 0 with tag "7" loads
			// tag 7, while subject 5 with any tag loads subject 5.
			if (subjectId == 0 && tagID != 0) {
				String tagNameString = getIntent().getStringExtra("INTENT_KEY_TAGNAME");
				if (tagNameString == null) {
					tagNameString = "";
				}
				btnBread.setText(tagNameString);
				isFromTag = true;
				subjectId = tagID;
			}
			boolean isFromDesktopDownload = getIntent().getBooleanExtra("isFromDesktopDownload", false);
			fragment = SubjectAppsListFragment.newInstance(subjectId, isFromTag, isFromDesktopDownload);
			fragment.setOnLoadDataSuccessListener(this);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.frag_container, fragment).commit();
		}
		btnBread.post(new Runnable() {

			@Override
			public void run() {
				UIUtils.registerGlobalFloatView(SubjectAppsActivity.this,
						btnBread, floatView, FeatureSetting
								.isUseAnimation(SubjectAppsActivity.this));
			}
		});

		// 重试加载数据页面
		rl_subject_retry_load_date_view = (RelativeLayout) findViewById(R.id.rl_subject_retry_load_date_view);
		ll_subject_view_container=(LinearLayout) findViewById(R.id.ll_subject_view_container);
		bt_retry_load_date=(Button) findViewById(R.id.bt_retry_load_date);
     // This button is registered at once, while the breadcrumb is registered after layout through
     // post.
     UIUtils.registerGlobalFloatView(this, bt_retry_load_date, floatView, FeatureSetting.isUseAnimation(this));

	}

	@Override
	public void onLoadDataSuccess(String subjectName, int pageSize) {
		if (!isFromTag) {
			if (subjectName != null) {
				btnBread.setText(subjectName);
			} else {
				btnBread.setText("");
			}
		}
		// With no items loaded, the float highlight moves to the breadcrumb so focus rests on a
		// visible control.
		if (pageSize == 0) {
			btnBread.post(new Runnable() {

				@Override
				public void run() {
					UIUtils.move2View(SubjectAppsActivity.this, floatView,
							btnBread);
				}
			});
		}
	}

	public void setRetryButtonClickListener(View.OnClickListener onClickListener) {
		// The button is null only if this is called before onCreate has found it.
		if (bt_retry_load_date != null) {			
			// 添加重试需要点击添加事件的监听
			bt_retry_load_date.setOnClickListener(onClickListener);
		}
	}

	/**
	 * 是否添加需要查看重试加载页面的UI
	 * 
	 * @param isNeedToShow
	 */
	public void showRetryUI(boolean isNeedToShow) {
		// Focus is requested in a posted runnable so it runs after the retry page has been made
		// visible.
		if (isNeedToShow) {			
			rl_subject_retry_load_date_view.setVisibility(View.VISIBLE);
			// INVISIBLE hides the list container but keeps its space in the layout.
			ll_subject_view_container.setVisibility(View.INVISIBLE);
			// 获取焦点
			bt_retry_load_date.post(new Runnable() {
				@Override
				public void run() {
					bt_retry_load_date.requestFocus();
				}
			});
		} else {			
			rl_subject_retry_load_date_view.setVisibility(View.INVISIBLE);
			ll_subject_view_container.setVisibility(View.VISIBLE);
		}
	}
}
