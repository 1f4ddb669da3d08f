/*
 * Same two-method positive and negative contract as ConfirmListener; ConfirmDialog dismisses
 * itself before calling it.
 */
package com.letv.tvos.appstore.widget;

public interface ConfirmDialogCallback extends ConfirmListener {}
