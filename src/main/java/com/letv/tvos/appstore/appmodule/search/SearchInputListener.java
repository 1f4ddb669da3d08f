package com.letv.tvos.appstore.appmodule.search;

/**
 * The host activity must implement this, because SearchKeyboardFragment casts its activity to it
 * in onAttach.
 */
public interface SearchInputListener {
    /**
     * 当键盘输入完毕之后，发送结果到activity调用。
     * @param keyword 输入完毕后的结果
     */
    void onKeywordInput(String keyword);
}
