/*
 * Holds a start and an end rectangle, each as left, right, top and bottom edges, tied to one
 * FocusViewOnDraw.
 */
package com.letv.tvos.appstore.widget;

final class FocusDrawParams {

    int startLeft;
    int startRight;
    int startTop;
    int startBottom;

    int endLeft;
    int endRight;
    int endTop;
    int endBottom;
    final FocusViewOnDraw focusView;

    FocusDrawParams(FocusViewOnDraw focusView) {
        this.focusView = focusView;
    }
}
