/*
 * Builds a 36-key letter and digit keyboard in a GridLayout and keeps the typed query in
 * mTextView, driving SearchView to show hot words when the query is empty and search results
 * otherwise. Key clicks append the key's text and search again. The delete button removes the last
 * character on click and repeats while held, and the empty button clears the query. Hot-word
 * clicks reported by SearchView copy the keyword into the query and search with its id. initView
 * must have run before setFocusView or any click handler, since they use the views it looks up.
 */
package com.letv.tvos.appstore.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.FeatureSetting;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.base.BaseFragment;
import com.letv.tvos.appstore.model.HowWordModel;
import com.letv.tvos.appstore.util.UIUtils;
import com.letv.tvos.appstore.util.Utils;
import com.letv.tvos.appstore.widget.RepeatButton;
import com.letv.tvos.appstore.widget.SearchView;
import com.letv.tvos.statistics.Statistics;

// 搜索
public class SearchFragment extends BaseFragment implements View.OnClickListener,
		SearchView.OnHotItemClickedListener {

	private GridLayout gridlayout;
	private Button mButtonEmpty;
	private RepeatButton mButtonDelete;

	/**
	 * Labels in key order; each group of twelve runs from A, J or S to 3, 6 or 9.
	 */
	private String[] keys;
	private TextView mTextView;
	private SearchView searchView;

	View floatView;
	
	View keyboradView;

	public void setFocusView(){
		mButtonEmpty.requestFocus();
		mButtonEmpty.requestFocusFromTouch();
	}
	
	public static SearchFragment newInstance(int nextFocusDownId) {
		SearchFragment frag = new SearchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("nextFocusDownId", nextFocusDownId);
		frag.setArguments(bundle);
		return frag;
	}

	private void showSearchResult(String content) {
		searchView.showSearch(content, 0);
	}

	private void showHotWord() {
		searchView.showHotWord();
	}

	public int nextUpFocusId;

	@SuppressLint("NewApi") @Override
	protected void initView() {
		keys = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "1",
				"2", "3", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "4",
				"5", "6", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "7",
				"8", "9" };
		View rootView = getView();
		keyboradView = rootView.findViewById(R.id.view_keyboard);
		searchView = (SearchView) rootView.findViewById(R.id.view_search);
		searchView.setOnHotItemClickedListener(this);
		searchView.setOnBindDataListener(new SearchView.OnBindDataListener() {

			@Override
			public void onBindData() {
				gridlayout.post(new Runnable() {

					@Override
					public void run() {

					}
				});
			}
		});
		floatView = getActivity().findViewById(R.id.view_global_float);
		mTextView = (TextView) rootView.findViewById(R.id.edittext_input);
		mButtonDelete = (RepeatButton) rootView
				.findViewById(R.id.button_delete);
		mButtonEmpty = (Button) rootView.findViewById(R.id.button_empty);
		gridlayout = (GridLayout) rootView.findViewById(R.id.gridlayout_key);

		
		// Arguments must come from newInstance, which stores this id for the bottom-row keys.
		final int mNextFocusDownId = getArguments().getInt("nextFocusDownId");
		
		// Keys get consecutive ids from idPre upward, so A has idPre and 9 has idPre + 35.
		int idPre = 11028456;
		for (int i = 0; i < keys.length; i++) {
			ViewGroup keyView = (ViewGroup) LayoutInflater.from(getActivity())
					.inflate(R.layout.key, null);
			Button key = (Button) keyView.getChildAt(0);
			key.setId(idPre + i);
			// Keys whose label is not a capital letter get the digit background.
			if (!keys[i].matches("[A-Z]")) {
				key.setBackgroundResource(R.drawable.key_num_bg);
			}
			if (i == 0) {
				// nextUpFocusId keeps the id of key A.
				nextUpFocusId = key.getId();
			}
			// A, J and S start a group and get a listener that returns true for DPAD-left
			// key-downs; 3, 6 and 9 end a group and get one for DPAD-right.
			if (keys[i].matches("[AJS]")) {
				UIUtils.registerGlobalFloatView(getActivity(), key, floatView,
						FeatureSetting.isUseAnimation(getActivity()), new View.OnKeyListener() {

							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
										&& event.getAction() == KeyEvent.ACTION_DOWN;
							}
						});
			} else if (keys[i].matches("[369]")) {
				UIUtils.registerGlobalFloatView(getActivity(), key, floatView,
						FeatureSetting.isUseAnimation(getActivity()), new View.OnKeyListener() {

							@Override
							public boolean onKey(View v, int keyCode,
									KeyEvent event) {
								return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
										&& event.getAction() == KeyEvent.ACTION_DOWN;
							}
						});
			} else {
				UIUtils.registerGlobalFloatView(getActivity(), key, floatView,
						FeatureSetting.isUseAnimation(getActivity()), null);
			}
			// Every key of the last group points DPAD-down at the id from the arguments.
			if (keys[i].matches("[STUVWXYZ0789]")) {
				key.setNextFocusDownId(mNextFocusDownId);
			}

			key.setOnClickListener(this);
			key.setText(keys[i]);
			gridlayout.addView(keyView);
		}
		// Delete and empty share keyboardListener, which does nothing while the query is empty.
		mButtonDelete.setOnClickListener(new keyboardListener());
		
		mButtonEmpty.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning true consumes DPAD-right key-downs on the empty button.
				return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& event.getAction() == KeyEvent.ACTION_DOWN;
			}
		});
		
		UIUtils.registerGlobalFloatView(getActivity(), mButtonDelete, floatView,
				FeatureSetting.isUseAnimation(getActivity()));
		mButtonEmpty.setOnClickListener(new keyboardListener());
		UIUtils.registerGlobalFloatView(getActivity(), mButtonEmpty, floatView,
				FeatureSetting.isUseAnimation(getActivity()), new View.OnKeyListener() {

					@Override
					public boolean onKey(View arg0, int keyCode, KeyEvent event) {

						return event.getAction() == KeyEvent.ACTION_DOWN
								&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
					}
				});


		mButtonDelete.setLongClickable(true);
		mButtonDelete.setRepeatListener(new RepeatButton.RepeatListener() {
			@Override
			public void onRepeat(View v, long duration, int repeatcount) {
				// Repeat count -1 only refreshes SearchView from the current text; other counts
				// remove one character without refreshing, so "ABC" becomes "AB" and the search
				// updates once the -1 call arrives.
				String text = mTextView.getText().toString();
				if (repeatcount == -1) {
					if (text.equals("")) {
						showHotWord();
					} else {
						showSearchResult(text);
					}
					return;
				}
				// Text that Utils.isChar rejects is cleared whole instead of shortened.
				if (!Utils.isChar(text)) {
					mTextView.setText("");
				} else if (text.length() > 1) {
					text = text.substring(0, text.length() - 1);
					mTextView.setText(text);
				} else {
					mTextView.setText("");
				}
			}
		}, 1000);
		// The screen opens showing hot words.
		showHotWord();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_search;
	}

	@Override
	public void onClick(View v) {
		// The statistics event records the query as it was before this key is added.
		Statistics.Event(getActivity(), v.getId(),
				getResources().getString(R.string.search), "" + mTextView.getText(), "");
		// 点击键盘触发
		if (!Utils.isChar(mTextView.getText().toString())) {
			mTextView.setText("");
		}
		// For example "AB" plus key "C" gives "ABC", which is searched at once with hot-word id 0.
		String str = "" + mTextView.getText() + ((Button) v).getText();
		mTextView.setText(str);
		showSearchResult(mTextView.getText().toString());
	}

	@Override
	public void onHtoItemClicked(View view, HowWordModel keyword) {
		Statistics.Event(getActivity(), view.getId(),
				getResources().getString(R.string.search),
				getResources().getString(R.string.heat_keyword) + ((HowWordModel) view.getTag()).getAppTag() +  getResources().getString(R.string.click), "");
		// The keyword replaces the query and is searched with its own hot-tag id, and the float
		// highlight is hidden.
		mTextView.setText(keyword.getAppTag());
		searchView.showSearch(keyword.getAppTag(), keyword.getHotAppTagId());
		floatView.setVisibility(View.GONE);
	}

	class keyboardListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (mTextView.getText().toString().equals("")) {
				return;
			}
			switch (v.getId()) {
			case R.id.button_delete:
				// Delete on "ABC" searches "AB"; on a single character, or text that Utils.isChar
				// rejects, the query empties and hot words return.
				String text = mTextView.getText().toString();
				if (!Utils.isChar(text)) {
					mTextView.setText("");
					showHotWord();
				} else if (text.length() > 1) {
					text = text.substring(0, text.length() - 1);
					mTextView.setText(text);
					showSearchResult(text);
				} else {
					mTextView.setText("");
					showHotWord();
				}
				break;
			case R.id.button_empty:
				mTextView.setText("");
				showHotWord();
				break;
			}
		}
	}
}
