package com.letv.tvos.paysdk.widget;

/**
 * 选中状态变化的监听器.
 *
 */
public interface SelectionListener {

    /**
     * 选中项的回调.
     *
     * @param hasSelection 是否选中了项目.
     * @param positions 选中项下标的数组.
     */
    void onItemsSelected(Boolean hasSelection, int[] positions);
}
