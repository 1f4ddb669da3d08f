/*
 * Carries the cursor for one fill pass: where the next view goes (offset), how much room is left
 * (available, extraSpace), and which adapter position comes next and in which direction. nextView
 * hands out views either from scrapList or from the recycler, and moves currentPosition one
 * itemDirection past the view it returns.
 */
package com.letv.tvos.appstore.widget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public final class LayoutState {

    int layoutDirection;

    int itemDirection;

    int currentPosition;

    int offset;

    int available;

    int scrollingOffset;

    int extraSpace = 0;

    List<RecyclerView.ViewHolder> scrapList = null;

    protected LayoutState() {
    }

    final View nextView(RecyclerView.Recycler recycler) {
        View result = null;
        if (scrapList != null) {
            int size = scrapList.size();
            int targetNextRefPos = Integer.MAX_VALUE;
            RecyclerView.ViewHolder closest = null;
            for (int i = 0; i < size; i++) {
                final RecyclerView.ViewHolder viewHolder = scrapList.get(i);
                // Distance is measured along itemDirection, so holders behind the cursor are
                // skipped and the nearest one ahead wins; an exact match ends the search. With
                // currentPosition 5, itemDirection -1 and holders at 3 and 7, holder 3 is chosen
                // at distance 2.
                final int distance = (viewHolder.getPosition() - currentPosition) * itemDirection;
                if (distance < 0) {
                    continue;
                }
                if (distance < targetNextRefPos) {
                    closest = viewHolder;
                    targetNextRefPos = distance;
                    if (distance == 0) {
                        break;
                    }
                }
            }
            // With no holder ahead, null is returned and currentPosition stays unchanged.
            if (closest != null) {
                currentPosition = closest.getPosition() + itemDirection;
                result = closest.itemView;
            }
        } else {
            result = recycler.getViewForPosition(currentPosition);
            currentPosition += itemDirection;
        }
        return result;
    }

}
