/*
 * Runs once after the intro text has been laid out. If the text wraps past maxLines lines, it is
 * cut at the end of the last allowed line, three more characters are dropped and "..." is
 * appended.
 */
package com.letv.tvos.appstore.appmodule.shopping;

import android.view.ViewTreeObserver;

final class IntroEllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ProductDetailActivity activity;
	final int maxLines;

	IntroEllipsizeListener(ProductDetailActivity activity, int maxLines) {
		this.activity = activity;
		this.maxLines = maxLines;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed first so that the setText below, which causes another layout pass, does not run
		// this listener again.
		activity.introText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (activity.introText.getLineCount() > maxLines) {
			// For maxLines 3, getLineEnd(2) is the offset just after the third line, and the cut
			// is made three characters before it.
			int lastSpace = activity.introText.getLayout().getLineEnd(maxLines - 1);
			// 去掉最后3个字符，给“...”留出位置
			int spaceCount = 3;
			CharSequence visibleText = activity.introText.getText().subSequence(0, lastSpace - spaceCount);
			String ellipsizedText = visibleText + "...";
			activity.introText.setText(ellipsizedText);
		}
	}
}
