/*
 * Loads hot search words from the network and turns each one into a button placed in an app, game
 * or video row. Construction inflates the layout, starts the request and shows a loading dialog.
 * Either callback, onSuccess or onError, dismisses the dialog, and on success initButton builds
 * the buttons. Each button carries its word model as its tag, so a click hands that model to the
 * registered item listener.
 */
package com.letv.tvos.appstore.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.model.HowWordModel;
import com.letv.tvos.appstore.ui.MainActivity;
import com.letv.tvos.appstore.ui.SearchFragment;
import com.letv.tvos.appstore.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSearchWordView extends LinearLayout implements ApiTask.OnApiResult, View.OnClickListener {

	private Context context;
	public List<HowWordModel> hotWords;
	SearchFragment searchFragment;
	private LinearLayout ll_app;
	private LinearLayout ll_game;
	private LinearLayout ll_vedio;

	public HotSearchWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = UIUtils.getLayoutInflater(context);
		inflater.inflate(R.layout.frag_top_keyword, this, true);
		initView();
	}

	public HotSearchWordView(Context context) {
		this(context, null);
	}

	protected void initView() {
		ll_app = (LinearLayout) findViewById(R.id.ll_app);
		ll_game = (LinearLayout) findViewById(R.id.ll_game);
		ll_vedio = (LinearLayout) findViewById(R.id.ll_vedio);
		Api.getHotwords(context, this);
		dialog = UIUtils.showLoadingDialog(context);
	}

	private Dialog dialog;

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(NetConfig.NetAction action, Object result) {
		// Any ArrayList result is cast to a list of HowWordModel without checking its elements.
		// Results of other types add no buttons but still close the dialog.
		if (result instanceof ArrayList) {
			hotWords = (List<HowWordModel>) result;
			initButton();

		}
		dialog.dismiss();
	}

	@Override
	public void onError(NetConfig.NetAction action, int errorType) {
		dialog.dismiss();
	}

	/**
	 * The context is cast to MainActivity to find the float view, so this view works only inside
	 * that activity. A word whose category is not exactly APP, GAME or VIDEO gets a button
	 * inflated and registered, but that button is never added to a row.
	 */
	private void initButton() {
		View floatView = ((MainActivity) context).findViewById(R.id.view_global_float);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < hotWords.size(); i++) {
			View view = inflater.inflate(R.layout.hotkeyword, null);
			Button btn = (Button) view.findViewById(R.id.hotbutton);
			btn.setOnClickListener(this);
			UIUtils.registerGlobalFloatView(context, btn, floatView, FeatureSetting.isUseAnimation(context));
			btn.setText(hotWords.get(i).getAppTag());
			btn.setTag(hotWords.get(i));

			String category = hotWords.get(i).getCategory();
			if ("APP".equals(category)) {
				ll_app.addView(view);
			} else if ("GAME".equals(category)) {
				ll_game.addView(view);
			} else if ("VIDEO".equals(category)) {
				ll_vedio.addView(view);
			}
		}

	}

	public void setFragment(SearchFragment searchFragment) {
		this.searchFragment = searchFragment;
	}

	@Override
	public void onClick(View v) {
		// Reads back the model that initButton stored as the tag. Without a registered listener, a
		// click does nothing.
		HowWordModel hewordModel = (HowWordModel) v.getTag();
		if (onItemClickedListener != null) {
			onItemClickedListener.onItemClicked(v, hewordModel);
		}
	}

	OnItemClickedListener onItemClickedListener;

	public void setOnItemClickedListener(OnItemClickedListener l) {
		this.onItemClickedListener = l;
	}

	public interface OnItemClickedListener {
		public void onItemClicked(View v, HowWordModel hewordModel);
	}
}
