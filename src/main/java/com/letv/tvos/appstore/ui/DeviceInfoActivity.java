/*
 * Prompt screen with a download button, a cancel button, an underlined tip text and a "no remind"
 * check box. Tapping the tip opens WebViewActivity. Download sets RESULT_OK, saves the check box
 * state under "is_remind" in the "no_remind" preferences, copies it to TvStoreApplication.isRemind
 * and finishes. Cancel finishes without setting a result.
 */
package com.letv.tvos.appstore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.TvStoreApplication;

public class DeviceInfoActivity extends Activity implements View.OnClickListener {
	private Button btnNext;
	private Button btnCancle;
	private TextView tvSuper;
	private ImageView iv;
	CheckBox chkRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		initView();
	}

	private void initView() {
		btnNext = (Button) findViewById(R.id.btn_download);
		btnNext.setOnClickListener(this);
		tvSuper = (TextView) findViewById(R.id.tv_tip2);
		tvSuper.setOnClickListener(this);
		btnCancle = (Button) findViewById(R.id.btn_cancel);
		btnCancle.setOnClickListener(this);
		// setFlags replaces the paint's flags instead of adding to them, so underline is the only
		// flag left set.
		tvSuper.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		chkRemind = (CheckBox) findViewById(R.id.chk_no_remind);
		iv = (ImageView) findViewById(R.id.view_global_float);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.device_info, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tip2: {
			Intent intent = new Intent(DeviceInfoActivity.this,
					WebViewActivity.class);
			this.startActivity(intent);
			break;
		}

		case R.id.btn_download:
		// Both buttons close the screen; only download records a result and the check box choice.
		case R.id.btn_cancel: {
			if (v.getId() == R.id.btn_download) {
				setResult(Activity.RESULT_OK);
				SharedPreferences shared = this.getSharedPreferences(
						"no_remind", Context.MODE_PRIVATE);
				// commit writes the preference synchronously, so it is saved before finish runs.
				shared.edit().putBoolean("is_remind", chkRemind.isChecked())
						.commit();
				TvStoreApplication.isRemind = chkRemind.isChecked();
			}
			this.finish();
			break;
		}

		default:
			break;
		}

	}
}
