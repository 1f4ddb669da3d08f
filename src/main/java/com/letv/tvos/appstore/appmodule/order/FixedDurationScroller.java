/*
 * A Scroller whose scrolls run for the time held in duration, 300 ms, whatever the caller passes.
 * Both startScroll overloads end in the five-argument superclass call with that stored value.
 */
package com.letv.tvos.appstore.appmodule.order;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

 final class FixedDurationScroller extends Scroller {
            final MyordersActivity activity;
            private int duration = 300;
            
            public FixedDurationScroller(MyordersActivity activity, Context context, Interpolator interpolator) {
                super(context, interpolator);
                this.activity = activity;
            }
            
            public final void setDuration(int duration) {
                this.duration = 300;
            }
            
            @Override
            public final void startScroll(int startX, int startY, int dx, int dy) {
                // The four-argument form gets the stored duration instead of the Scroller default.
                super.startScroll(startX, startY, dx, dy, duration);
            }
            
            @Override
            public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
                // The caller's duration is replaced, so a request for 1000 ms still scrolls in 300
                // ms.
                super.startScroll(startX, startY, dx, dy, this.duration);
            }
        }
