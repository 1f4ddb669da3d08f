/*
 * Shows no UI of its own. onCreate reads the package_name and type_id extras, forwards to an app
 * detail or subject detail screen, and then always finishes.
 */
package com.letv.tvos.appstore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.appmodule.detail.DetailActivity;
import com.letv.tvos.appstore.appmodule.subject.SubjectDetailActivity;

public class IntentDispatchActivity extends BaseActivity {

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initData() {

	}

	@Override
	protected final void bindListeners() {

	}

	@Override
	protected final void setupPage() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pkgOrId = getIntent().getStringExtra("package_name");
		String type = getIntent().getStringExtra("type_id");
		getIntent().getStringExtra("app_name");

		if (pkgOrId == null) {
			pkgOrId = "";
		}

		// Nothing is started when type_id is missing or is neither "101" nor "102".
		if(pkgOrId != null && type != null){
			if("101".equals(type)){
				Intent intent = new Intent();
				intent.setClass(this, DetailActivity.class);
				intent.putExtra("pkg", pkgOrId);
				intent.putExtra("from", "DESKTOP");
				this.startActivity(intent);
			}else if ("102".equals(type)){
				// A subject id follows the "@Subject" marker. "x@Subject42" splits into ["x","42"]
				// and opens subject 42 on page 0. "@Subject4@Subject1" splits into three parts and
				// is skipped.
				if(pkgOrId.contains("@Subject")){
					String subjectStr[] = pkgOrId.split("@Subject");
					if(subjectStr.length == 2){
						Intent intent = new Intent(this, SubjectDetailActivity.class);
						intent.putExtra("page", 0);
						intent.putExtra("subjectId", subjectStr[1]);
						this.startActivity(intent);
					}
				}
			} else if ("103".equals(type)){

			}
		}
		finish();
	}
}
