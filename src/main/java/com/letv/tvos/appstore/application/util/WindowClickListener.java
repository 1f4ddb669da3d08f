/*
 * Handles a click on the floating window by hiding it, then starting the screen that matches the
 * type from the latest show. Each intent carries FLAG_ACTIVITY_NEW_TASK because the stored context
 * need not be an activity. TYPE_NO_LOOK and any unmatched type only hide the window.
 */
package com.letv.tvos.appstore.application.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.tvos.appstore.MainActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.appmodule.message.MessageListActivity;
import com.letv.tvos.appstore.appmodule.setting.AppManageActivity;

final class WindowClickListener implements View.OnClickListener{
	final UpdateWindowManager owner;
	
	WindowClickListener(UpdateWindowManager owner){
		this.owner = owner;
	}
	
	public final void onClick(View v) {
		
		owner.hide();
		if(owner.type == UpdateWindowManager.TYPE_MESSAGE){
			Intent intent = new Intent();
            intent.setClass(UpdateWindowManager.context, MessageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The stored message count is reset to zero before the message list opens.
            AppPreferences.getInstance().setMsgCount(0);
            UpdateWindowManager.context.startActivity(intent);
		}else if(owner.type == UpdateWindowManager.TYPE_APP_MANAGE){
			Intent intent = new Intent();
            intent.setClass(UpdateWindowManager.context, AppManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // AppManageActivity gets type 0 here and type 1 in the update-management branch; that
            // value is the only difference between the two branches.
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            UpdateWindowManager.context.startActivity(intent);
		}else if(owner.type == UpdateWindowManager.TYPE_UPDATE_MANAGE){
			Intent intent = new Intent();
            intent.setClass(UpdateWindowManager.context, AppManageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtras(bundle);
            UpdateWindowManager.context.startActivity(intent);
		}else if(owner.type == UpdateWindowManager.TYPE_MAIN){
			Intent intent = new Intent();
            intent.setClass(UpdateWindowManager.context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // MainActivity is opened with the "tab" extra set to 6.
            bundle.putInt("tab", 6);
            intent.putExtras(bundle);
            UpdateWindowManager.context.startActivity(intent);
		}
	}
	
}
