/*
 * Shows a full-screen contact page whose layout depends on the channel id, plus a dialog of
 * channel and device details behind the egg area. initViews picks the layout, and initData looks
 * up the title and egg views. bindListeners then wires those views, so it needs initData to have
 * run first. A title click goes to TouchusFinishListener. An egg click builds a confirm dialog
 * whose buttons TouchusDialogListener handles.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.widget.ConfirmDialog2;

public class TouchusActivity extends BaseActivity {
	
	/**
	 * 标题布局
	 */
	private LinearLayout titleLayout;
	
	/**
	 * 彩蛋组件
	 */
	private RelativeLayout eggLayout;
	
	@Override
	protected final void initViews() {
		//fullScreen setflag
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // requestWindowFeature must be called before setContentView, since Android rejects it once
	    // content is set.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
		String cpid = ChannelInfo.getCpid(AndroidApplication.instance);
		// A null cpid becomes empty so the equals below cannot throw; an empty id selects the
		// default layout.
		if(cpid == null) {
			cpid = "";
		}
		
		if(cpid.equals("hk-letv")) {
			setContentView(R.layout.activity_touchus_hk);
		} else {
			setContentView(R.layout.activity_touchus);
		}
	}

	@Override
	protected final void initData() {
		titleLayout = (LinearLayout) findViewById(R.id.ll_activity_touchus_title);
		eggLayout = (RelativeLayout) findViewById(R.id.rl_egg);
	}

	@Override
	protected final void bindListeners() {
		eggLayout.setOnClickListener(this);
		titleLayout.setOnClickListener(new TouchusFinishListener(this));
	}

	@Override
	protected final void setupPage() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_egg:
			String cpid = ChannelInfo.getCpid(TouchusActivity.this);
			String channel=ChannelInfo.getDeviceName(this);
			String shortVersionName = ChannelInfo.getLetvDeviceName(this);
			String deviceNameExact=ChannelInfo.getDeviceNameExact(this);
			String letvModel=ChannelInfo.getLetvModel();
			String umengChannelName=ChannelInfo.getUmengChannel(this);
			// Both buttons get the same label. The message pairs six channel and device values,
			// two per line, over three lines.
			ConfirmDialog2 dialog = new ConfirmDialog2(TouchusActivity.this,false,
					"",
					getResources().getString(R.string.about_egg_text), 
					getResources().getString(R.string.about_egg_channel)+cpid+getResources().getString(R.string.about_egg_statistics)+umengChannelName+"\n" +
					getResources().getString(R.string.about_egg_distribution)+channel+getResources().getString(R.string.about_egg_actual)+shortVersionName+"\n" +
					getResources().getString(R.string.about_egg_xmlext)+deviceNameExact+getResources().getString(R.string.about_egg_ext)+letvModel,
					getResources().getString(R.string.about_egg_determine),
					getResources().getString(R.string.about_egg_determine));
			dialog.setListener(new TouchusDialogListener(this, dialog));

			dialog.show();
			break;
		}
	}
}
