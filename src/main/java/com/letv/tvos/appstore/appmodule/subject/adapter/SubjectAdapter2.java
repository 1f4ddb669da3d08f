/*
 * Feeds a four-column RecyclerView grid of subject tiles. Each bind shows or hides the tile, loads
 * its rounded image, sets D-pad focus at the row edges and attaches a click listener. Focus uses
 * two one-shot flags: the first bind of position 0 posts a delayed FocusRequestTask. A position
 * set through requestFocusAt is focused by a delayed FocusDelayTask when that position is next
 * bound. The context must be a SubjectActivity, because binding and FocusDelayTask both cast it to
 * one.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.appmodule.subject.SubjectActivity;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectItemModel;

import java.util.List;

public final class SubjectAdapter2 extends RecyclerView.Adapter {
	/**
	 * True until position 0 is bound once; after that the adapter never auto-focuses the first
	 * tile again.
	 */
	private boolean initialFocusPending = true;
	private List<SubjectItemModel> items;
	private int itemLayoutRes;
	/**
	 * Set by requestFocusAt and cleared by the bind that posts the FocusDelayTask, so each request
	 * focuses at most once.
	 */
	private boolean pendingFocus;
	private int focusPosition;
	Context context;

	public SubjectAdapter2(final Context context, final List<SubjectItemModel> items, final int itemLayoutRes) {
		this.items = items;
		this.itemLayoutRes = R.layout.item_subject;
		this.context = context;
	}

	public final void requestFocusAt(final int focusPosition, boolean request) {
		this.focusPosition = focusPosition;
		this.pendingFocus = true;
	}

	public final void setItems(final List<SubjectItemModel> items) {
		this.items = items;
	}

	@Override
	public final int getItemCount() {
		// A null list gives an empty grid instead of a NullPointerException.
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final SubjectViewHolder2 subjectViewHolder2 = (SubjectViewHolder2) holder;
		final SubjectItemModel item = this.items.get(position);
		// Placeholder items keep their grid cell but stay invisible. Visibility is set in both
		// branches because recycled holders may carry the previous state.
		if (item.isFalseData) {
			subjectViewHolder2.itemView.setVisibility(View.INVISIBLE);
		} else {
			subjectViewHolder2.itemView.setVisibility(View.VISIBLE);
		}
		subjectViewHolder2.itemView.setTag(item);
		// Placeholders skip the image load.
		if (!item.isFalseData)
			subjectViewHolder2.image.displayRoundedWithResource(context.getResources().getDimensionPixelOffset(R.dimen.dp_265), context.getResources().getDimensionPixelOffset(R.dimen.dp_328), item.getImgUrl(), R.drawable.focus_default);
		if (this.pendingFocus && this.focusPosition == position) {
			// A Handler created here posts to the binding thread's looper. Clearing pendingFocus
			// at once stops later binds of the same position from posting again.
			new Handler().postDelayed(new FocusDelayTask(this, subjectViewHolder2), 500L);
			this.pendingFocus = false;
		}
		if ((position == 0) && (this.initialFocusPending)) {
			this.initialFocusPending = false;
			new Handler().postDelayed(new FocusRequestTask(this, subjectViewHolder2), 500L);
		}
		// Each container gets its own id (offset plus position), so the focus-neighbour ids below
		// can point back at it.
		subjectViewHolder2.container.setId(ActionCodes.codeOffset60000 + position);
		// Four columns: keep focus from leaving the grid at the row edges
		if (position % 4 == 3 || position == ((SubjectActivity) context).getSubjectCount() - 1) {
			// Example: with 10 subjects, positions 3 and 7 end full rows and 9 is the last
			// subject, so RIGHT stays put on each of them; 0 restores the default focus search.
			subjectViewHolder2.container.setNextFocusRightId(subjectViewHolder2.container.getId());
		} else {
			subjectViewHolder2.container.setNextFocusRightId(0);
		}
		if (position % 4 == 0) {
			// Column 0 (positions 0, 4, 8, ...) points its left neighbour at itself; other tiles
			// use 0, the default.
			subjectViewHolder2.container.setNextFocusLeftId(subjectViewHolder2.container.getId());
		} else {
			subjectViewHolder2.container.setNextFocusLeftId(0);
		}
		// A new listener on each bind captures this position's item, so a recycled holder never
		// opens the item it showed before.
		subjectViewHolder2.container.setOnClickListener(new SubjectClickListener(this, item));
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
		// Inflates without attaching to the parent, because RecyclerView attaches the view itself.
		return new SubjectViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(this.itemLayoutRes, viewGroup, false));
	}
}
