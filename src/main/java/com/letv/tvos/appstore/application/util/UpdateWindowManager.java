/*
 * Shows one floating message window at the top right of the screen as a system alert. The same
 * window is reused across calls and hidden five seconds after the latest show. The chosen type is
 * kept so WindowClickListener can open the matching screen. DismissHandler, WindowClickListener
 * and WindowKeyListener all close the window through hide().
 */
package com.letv.tvos.appstore.application.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;

public final class UpdateWindowManager {
	private static UpdateWindowManager instance;
	private static WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private TextView contentText;
	
	static Context context;
	public static int TYPE_MESSAGE = 1;
	public static int TYPE_APP_MANAGE = 2;
	public static int TYPE_UPDATE_MANAGE = 3;
	public static int TYPE_MAIN = 4;
	public static int TYPE_NO_LOOK = 5;
	
	View rootView;
	
	Handler handler = new DismissHandler(this);
	int type;
	
	private UpdateWindowManager(){};
	/**
	 * Only the first call stores the context and window manager; contexts passed in later are
	 * ignored.
	 */
	public static synchronized UpdateWindowManager getInstance(Context c){
		if(instance == null){
			context = c;
			windowManager = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
			instance = new UpdateWindowManager();
		}
		return instance;
	}
	
	/**
	 * Does nothing when no window is shown, so a timer firing after a click or BACK press does not
	 * remove the view twice.
	 */
	public final void hide(){
		if(rootView != null){
			windowManager.removeView(rootView);
			rootView = null;
		}
	}
	
	public final void show(String content, int type){
		// Cancelling the pending dismiss first means each show restarts the five-second timer.
		handler.removeMessages(-111);
		this.type = type;
		// The view is inflated and added only once; while it is shown, later calls only update the
		// text and the look label's visibility.
		if(rootView == null){
			rootView = LayoutInflater.from(context).inflate(R.layout.update_window_layout, null);
			RelativeLayout main = (RelativeLayout)rootView.findViewById(R.id.msgRL);
			
			TextView look = (TextView)rootView.findViewById(R.id.look_msgTV);
			
			if(this.type == TYPE_NO_LOOK){
				look.setVisibility(View.GONE);
			}else{
				look.setVisibility(View.VISIBLE);
			}
			contentText = (TextView)rootView.findViewById(R.id.msgContentTV);
			
			if(content!=null){
				contentText.setText(content);
			}
			main.requestFocus();
			main.setOnClickListener(new WindowClickListener(this));
			main.setOnKeyListener(new WindowKeyListener(this));
			
			layoutParams = new WindowManager.LayoutParams();
			
			// TYPE_SYSTEM_ALERT lets the window appear above other apps, which requires the
			// SYSTEM_ALERT_WINDOW permission.
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			layoutParams.format = PixelFormat.RGBA_8888;
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
			
			layoutParams.width = android.app.ActionBar.LayoutParams.WRAP_CONTENT;
			layoutParams.height = android.app.ActionBar.LayoutParams.WRAP_CONTENT;
			windowManager.addView(rootView, layoutParams);
		}else{
			TextView look = (TextView)rootView.findViewById(R.id.look_msgTV);
			look.setVisibility(this.type == TYPE_NO_LOOK ? View.GONE : View.VISIBLE);
			if(content!=null){
				contentText.setText(content);
			}
		}
		// dismiss the window after 5 seconds
		handler.sendEmptyMessageDelayed(-111, 5000);
	}
}
