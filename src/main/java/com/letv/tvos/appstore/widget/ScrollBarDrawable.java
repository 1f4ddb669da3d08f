/*
 * Drawable that paints a ScroolBar's thumb once per bar.scale step down a column. Its reported
 * size is the background width by scale times the background height. Alpha, color filter and
 * opacity are passed to the thumb.
 */
package com.letv.tvos.appstore.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

final class ScrollBarDrawable extends Drawable {
    final ScroolBar bar;
    private Drawable thumb;

    public ScrollBarDrawable(ScroolBar bar, Drawable thumb) {
        this.bar = bar;

        this.thumb = thumb;
        // The starting bounds cover one background cell; draw sets new bounds on every pass.
        this.thumb.setBounds(0, 0, bar.backgroundWidth, bar.backgroundHeight);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < bar.scale; ++i) {
            // Each pass moves down by extraOffset, draws the thumb at the right edge (width -
            // thumbWidth), then moves on by a background height plus another extraOffset.
            canvas.translate(0.0F, bar.extraOffset);
            bar.scrollPosition = (bar.width - bar.thumbWidth);
            thumb.setBounds(bar.scrollPosition, 0, bar.scrollPosition + bar.thumbWidth, bar.thumbHeight);
            thumb.draw(canvas);
            canvas.translate(0.0F, bar.backgroundHeight + bar.extraOffset);
        }
        canvas.restore();

    }

    @Override
    public final int getIntrinsicHeight() {
        return bar.backgroundHeight * bar.scale;
    }

    @Override
    public final int getIntrinsicWidth() {
        return bar.backgroundWidth;
    }

    @Override
    public final int getOpacity() {
        return thumb.getOpacity();
    }

    @Override
    public final void setAlpha(int alpha) {
        thumb.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        thumb.setColorFilter(cf);
    }
}
