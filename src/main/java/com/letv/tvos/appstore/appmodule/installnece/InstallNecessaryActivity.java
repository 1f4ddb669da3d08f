/*
 * Full-screen page showing a grid of must-install apps. Through the overridden BaseActivity hooks
 * it inflates the layout, finds the grid and scroll view, and attaches the motion listener. It
 * then starts loading with notifyInputModeChanged, which shows a loading dialog and fires the list
 * request that InstallNeceRequestListener handles. The activity is also the focus listener for
 * every cell: focus enlarges the cell and shows either the installed label or the tag icons, and
 * losing focus restores the compact look.
 */
package com.letv.tvos.appstore.appmodule.installnece;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;
import com.letv.tvos.appstore.widget.MetroGridView;
import com.letv.tvos.appstore.widget.OffsetScrollView;
import com.letv.tvos.appstore.widget.OnFocusStateListener;

import java.util.List;

/**
 * 必装软件
 */
public class InstallNecessaryActivity extends BaseActivity implements View.OnGenericMotionListener, OnFocusStateListener {

	/**
	 * Package-visible so InstallNeceRequestListener can set the adapter and focus the first cell.
	 */
	MetroGridView gridView;
	private OffsetScrollView scrollView;
	InstallNeceAdapter adapter;

	@Override
	protected final void initViews() {
		// Android requires window features to be requested before setContentView, which is why
		// this runs ahead of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_install_necessary);
	}

	@Override
	protected final void initData() {
		gridView = (MetroGridView) findViewById(R.id.mg_installnece_detail_gridlayout);
		scrollView = (OffsetScrollView) findViewById(R.id.offscroll_activity_installnece);
	}

	@Override
	protected final void bindListeners() {
		scrollView.setOnGenericMotionListener(InstallNecessaryActivity.this);
	}

	@Override
	protected final void setupPage() {
		notifyInputModeChanged();
	}
	
    /**
     * The retry dialog's positive button calls this too, so it can run many times. Each call shows
     * the loading dialog and creates a fresh request and listener.
     */
    final void notifyInputModeChanged() {
    	showLoadingDialog();
    	IRequest<List<InstallNeceModel>> request = RequestMaker.getInstance().getInstallNeceDetailRequest();
    	OnNetworkCompleteListener<List<InstallNeceModel>> listener = new InstallNeceRequestListener(this);
    	request.setOnNetworkCompleteListener(listener);

    	// With no network the request is never started. The failure callback is invoked directly
    	// with null arguments, which it does not read, so the retry dialog appears at once.
    	if ((this != null) && (!DeviceUtil.isNetworkAvailable(this))) {
    		listener.onNetworkCompleteFailed(null, null);
    		return;
    	}
    	request.start();
    }

	@Override
	public void onClickEvent(View v) {
		
	}
	
	@Override
	public final void onFocusStateChanged(View view, boolean focused) {
		// The tag is the ItemViewHolder set in InstallNeceAdapter.getView, so this handler depends
		// on every focused cell having been built by that adapter.
		ItemViewHolder holder = (ItemViewHolder)view.getTag();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		if (focused) {
			// A long name scrolls as a marquee only while focused; losing focus switches back to
			// end ellipsis.
			holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			lp.height = getResources().getDimensionPixelSize(R.dimen.dp_195);//	172 + 23
			view.setLayoutParams(lp);
			
			// Installed state is checked on every focus, so a package installed after the grid was
			// built shows the installed label the next time its cell is focused.
			if(AppUtils.isPackageInstalled(InstallNecessaryActivity.this, holder.item.getPkg())){
				holder.installOkView.setVisibility(View.VISIBLE);
				holder.iconsLayout.setVisibility(View.GONE);
			}else{
				holder.installOkView.setVisibility(View.GONE);
				holder.iconsLayout.setVisibility(View.VISIBLE);
			}

			holder.lineView.setVisibility(View.VISIBLE);
			holder.itemBg.setBackgroundColor(getResources().getColor(R.color.install_necessary_gridview_item_hasfocusbg));
			
		} else {
			holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
			lp.height = getResources().getDimensionPixelSize(R.dimen.dp_172);
			view.setLayoutParams(lp);
			
			// Losing focus hides the installed label, tag icons and line regardless of their
			// previous state, so install status is only ever shown on the focused cell.
			holder.iconsLayout.setVisibility(View.GONE);
			holder.installOkView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.GONE);
			holder.itemBg.setBackgroundResource(R.drawable.install_necessary_item_bg);
		}

	}

	@Override
	public boolean onGenericMotion(View view, MotionEvent motionevent) {
		// Only scroll-wheel actions are reported as handled, which consumes them at the scroll
		// view; every other action returns false and passes on.
		boolean handled = false;
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_SCROLL:
 			motionevent.getAxisValue((MotionEvent.AXIS_VSCROLL));
 			handled = true;
 			break;
		}
		return handled;
	}

	
}
