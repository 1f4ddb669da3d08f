/*
 * Drives the on-screen search keyboard: a letter layout and a number layout switched by a common
 * key, a T9 tab that opens the system soft keyboard, and the EditTextPreIme search box. Every
 * change to the box's text reaches afterTextChanged, which forwards it to the host activity unless
 * suppressNextCallback marks it as set through setText. Key clicks arrive from the activity
 * through onKeyClick and appendKey, and voice input through interceptKeyEvent. The two tab focus
 * listeners and KeyboardCallback read the package-private view fields directly.
 */
package com.letv.tvos.appstore.appmodule.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.activity.BaseFragment;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.widget.EditTextPreIme;

public final class SearchKeyboardFragment extends BaseFragment implements TextWatcher {
    /**
     * 用来控制焦点使用,
     * 当FOCUS_ON的时候，焦点在keyBoard,FOCUS_Off的时候，焦点会向右边的部分移动
     */
    public static String TAG = "SearchKeyboardFragment";
    /**
     * Mode values accepted by setFocusMode. SearchActivity.setKeyboardMode passes them through
     * from its flagStatus argument.
     */
    public static int FOCUS_OFF = 0;

    public static int FOCUS_ON = 1;
    /**
     * These tab and label fields are package-private so that the focus listeners and
     * KeyboardCallback in this package can read them.
     */
    RelativeLayout t9KeyboardTab;
    RelativeLayout fullKeyboardTab;
    TextView fullKeyboardText;
    TextView t9KeyboardText;

    private RelativeLayout fullKeyboardLayout, rootLayout, commonKeyLayout, numKeyboardLayout;
    private RelativeLayout commonKeyClearLayout, commonKeyDeleteLayout;
    private TextView commonKeyText;
    /**
     * Its text changes, whether from keys, voice or setText, all pass through afterTextChanged.
     */
    EditTextPreIme searchEditText;
    /**
     * Held until initView runs, because the edit text does not exist when setKeyword is called.
     */
    private String initialKeyword;
    /**
     * 用来抑制重复的keyword回调
     */
    private boolean suppressNextCallback;
    /**
     * The host activity, cast in onAttach; it stays null until the fragment is attached.
     */
    private SearchInputListener listener;

    @Override
    protected final void initData() {
        //给前后两个tab加上焦点监听器
        searchEditText.addTextChangedListener(this);

        // The listeners recolour the tab labels on focus changes; KeyboardCallback restores tab
        // state when the soft keyboard is dismissed.
        t9KeyboardTab.setOnFocusChangeListener(new NumKeyFocusListener(SearchKeyboardFragment.this));
        fullKeyboardTab.setOnFocusChangeListener(new FullKeyFocusListener(SearchKeyboardFragment.this));//两种键盘设置

        searchEditText.setImeListener(new KeyboardCallback(this));
    }

    /**
     * 控制KeyBoard的焦点，上下左右
     *
     * @param inputMode
     */
    public final void setFocusMode(int inputMode) {
        if (inputMode == FOCUS_ON) {
            // FOCUS_ON points the T9 tab's right-focus target at itself, so pressing right on it
            // keeps focus on the keyboard.
            t9KeyboardTab.setNextFocusRightId(t9KeyboardTab.getId());

        } else if (inputMode == FOCUS_OFF) {
            // FOCUS_OFF resets the target to 0 so right no longer loops back to the tab. Any other
            // value leaves the target unchanged.
            t9KeyboardTab.setNextFocusRightId(0);

        }
    }

    @Override
    protected final void initEvents() {

    }

    /**
     * 设置搜索栏EditText的显示内容
     *
     * @param text
     */
    public final void setText(String text) {
        // 设置键盘输入内容
        if (searchEditText != null && text != null) {
            // Only non-empty text arms the suppression, so a programmatic "abc" produces no
            // callback while setting "" is still reported as an empty keyword. Null text or a
            // missing edit text makes the call do nothing.
            if (!text.equals("")) {
                suppressNextCallback = true;
            }
            searchEditText.setText(text);
        }
    }


    @Override
    protected final void initView(View rootView) {
        numKeyboardLayout = (RelativeLayout) rootView.findViewById(R.id.numKeyBoardRL);
        fullKeyboardLayout = (RelativeLayout) rootView.findViewById(R.id.fullKeyBoardRL);
        commonKeyClearLayout = (RelativeLayout) rootView.findViewById(R.id.CommonKeyClearRL);
        commonKeyDeleteLayout = (RelativeLayout) rootView.findViewById(R.id.CommonKeyDeleteRL);

        searchEditText = (EditTextPreIme) rootView.findViewById(R.id.searchEtx);
        commonKeyText = (TextView) rootView.findViewById(R.id.commonKeyTV);
        // 默认选中全键盘
        t9KeyboardTab = (RelativeLayout) rootView.findViewById(R.id.t9_keyboard_tvRL);
        fullKeyboardTab = (RelativeLayout) rootView.findViewById(R.id.full_keyboard_tvRL);
        // setSelected on a tab layout propagates to its label, which is what the focus listeners
        // check.
        fullKeyboardTab.setSelected(true);
        t9KeyboardTab.setSelected(false);
        t9KeyboardText = (TextView) rootView.findViewById(R.id.t9_keyboard_tv);
        fullKeyboardText = (TextView) rootView.findViewById(R.id.full_keyboard_tv);
        // This text is not suppressed. SearchActivity.onCreate has already queued a query for the
        // same keyword.
        if (initialKeyword != null) {
            searchEditText.setText(initialKeyword);
        }
        commonKeyLayout = (RelativeLayout) rootView.findViewById(R.id.CommonKeyRL);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.keyboardRootRL);

    }

    @Override
    public final boolean interceptKeyEvent(int event, String text, String qt) {
        // Spoken commands reuse the on-screen keys: clear and delete phrases click the matching
        // key through performClick, exit or back phrases finish the activity, and any other text
        // replaces the whole box. Returning true always marks the event as consumed.
        if (getResources().getString(R.string.voice_search_clear).equals(text)
                || getResources().getString(R.string.voice_search_clear1).equals(text)) {
            commonKeyClearLayout.performClick();
        } else if (getResources().getString(R.string.voice_delete).equals(text)
                || getResources().getString(R.string.voice_undo).equals(text)) {
            commonKeyDeleteLayout.performClick();
        } else if ("退出".equals(text) || "返回".equals(text)) {
            getActivity().finish();
        } else {
            // This replaces the text rather than appending, and suppressNextCallback is not armed,
            // so the spoken text is reported as a new keyword.
            searchEditText.setText(text);
        }
        return true;
    }

    @Override
    public final void onViewClick(View v) {

    }

    /**
     * 通知键盘获得焦点
     */
    public final void focusKeyboard() {

        // Focus moves to the common key only when no child of the keyboard root has focus, so a
        // key the user is already on keeps focus.
        if (rootLayout.getFocusedChild() == null) {
            commonKeyLayout.requestFocus();
        }
    }


    /**
     * 在输入框最后增加传进来的指令
     *
     * @param v 输入的指令
     */
    public final void appendKey(View v) {
        RelativeLayout ll = (RelativeLayout) v;

        TextView view = (TextView) ll.getChildAt(0);
        String key = view.getText().toString();
        // Keys with an empty label add nothing. Any append fires afterTextChanged and therefore a
        // debounced query.
        if (!"".equals(key)) {
            searchEditText.append(key);
        }

    }

    public final void onKeyClick(View v) {
        String temp;

        switch (v.getId()) {
            case R.id.CommonKeyRL:
                temp = commonKeyText.getText().toString();
                // The label names the layout to switch to. If it reads "ABC", the letter layout is
                // shown and the label becomes "123"; otherwise the number layout is shown and the
                // label goes back to "ABC".
                if ("ABC".equals(temp)) {
                    commonKeyText.setText("123");
                    fullKeyboardLayout.setVisibility(View.VISIBLE);
                    numKeyboardLayout.setVisibility(View.INVISIBLE);
                } else {
                    commonKeyText.setText("ABC");
                    fullKeyboardLayout.setVisibility(View.INVISIBLE);
                    numKeyboardLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.fullKey_deleteRL:
            case R.id.NumKeyDeleteRL:
            case R.id.CommonKeyDeleteRL:
                temp = searchEditText.getText().toString();
                // Removes one trailing character, so "abc" becomes "ab". An empty box is left as
                // it is, but the delete event is still tracked.
                if (temp.length() > 0) {
                    searchEditText.setText(temp.substring(0, temp.length() - 1));
                }
                StatisticsUtil.trackEvent(getActivity(), "delete_input");
                break;

            case R.id.fullKey_clearRL:
            case R.id.CommonKeyClearRL:
            case R.id.NumKeyClearRL:
                // Clearing is reported to the listener as an empty keyword, because
                // suppressNextCallback is not armed.
                searchEditText.setText("");
                StatisticsUtil.trackEvent(getActivity(), "clear_input");
                break;

            case R.id.t9_keyboard_tvRL:
                // The edit text is made focusable again and selection moves to the T9 tab before
                // the system keyboard opens. KeyboardCallback reverses these steps when the IME
                // closes.
                searchEditText.setFocusable(true);
                searchEditText.requestFocus();
                fullKeyboardTab.setSelected(false);
                t9KeyboardTab.setSelected(true);

                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputMethodManager.showSoftInput(searchEditText, 0);
                StatisticsUtil.trackEvent(getActivity(), "click_system_keyboard");

                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // Before onAttach, text changes are ignored and an armed suppressNextCallback stays set.
        if (listener != null) {
            if (suppressNextCallback == false) { // 输入文字自动回调
                listener.onKeywordInput(s.toString());
            } else { // 编程设置文字不回调
                suppressNextCallback = false;
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SearchInputListener, otherwise this cast throws
        // ClassCastException.
        listener = (SearchInputListener) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search_keyboard, container,
                false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * 设置关键字
     *
     * @param keyword
     */
    public final void setKeyword(String keyword) {
        // Takes effect only if called before initView runs; after that the stored value is never
        // read again.
        this.initialKeyword = keyword;

    }

}
