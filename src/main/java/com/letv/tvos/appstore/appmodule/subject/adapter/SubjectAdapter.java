/*
 * Binds the subject grid: each row shows a rounded icon and name, and clicking its background view
 * opens the app's detail page. Placeholder rows flagged isFalseData stay invisible. The last row,
 * counted in fives, gets its own id as its down-focus target. For example, 12 items give 12 - 1 -
 * 2 = 9, so positions 10 and 11 keep focus. 10 items give 10 - 1 - 5 = 4, so positions 5 to 9 do.
 * Every other row resets the target to 0, clearing what a recycled holder carried.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

import java.util.List;

public final class SubjectAdapter extends RecyclerView.Adapter
    implements View.OnClickListener
{
    /**
     * Rows to show. When the list is null, getItemCount reports 0.
     */
    private List<SubjectDetailAppInfo> appList;
    private int layoutRes;
    Context context;

    public SubjectAdapter(Context context, List<SubjectDetailAppInfo> appList, int position)
    {
        this.appList = appList;
        this.layoutRes = R.layout.subject_detail_recycler_item;
        this.context = context;
    }

    public final int getItemCount() {
        return this.appList != null ? this.appList.size() : 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        SubjectViewHolder appViewHolder = (SubjectViewHolder)holder;
        SubjectDetailAppInfo appInfo = this.appList.get(position);
        if (appInfo != null)
        {
            appViewHolder.itemView.setTag(appInfo);
            appViewHolder.image.displayRoundedWithResource(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_220), this.context.getResources().getDimensionPixelOffset(R.dimen.dp_220), appInfo.getIconUrl(),R.drawable.icon_default);

            appViewHolder.name.setText(appInfo.getName());

            // A new listener per bind captures this row's data rather than the recycled holder's
            // previous row.
            appViewHolder.bgView.setOnClickListener(new SubjectItemClickListener(this, appInfo));

            if (appInfo.isFalseData) {
                appViewHolder.itemView.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is only changed when needed, which restores holders recycled from a
                // placeholder row.
                if (appViewHolder.itemView.getVisibility() != View.VISIBLE) {
                    appViewHolder.itemView.setVisibility(View.VISIBLE);
                }
            }
            // Items in the last row keep focus when moving down
            if (position > this.appList.size() - 1 - (this.appList.size() % 5 == 0 ? 5 : this.appList.size() % 5))
                appViewHolder.bgView.setNextFocusDownId(appViewHolder.bgView.getId());
            else
                appViewHolder.bgView.setNextFocusDownId(0);
        }
    }

    public final void onClick(View paramView)
    {
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        // Root clicks reach this adapter's onClick, which has an empty body. Opening the detail
        // page is done by the listener on bgView.
        view.setOnClickListener(this);
        return new SubjectViewHolder(view);
    }
}
