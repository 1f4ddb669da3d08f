/*
 * Binds one rank list's apps to rows of a grid, giving each row a view id from a block reserved
 * for its page and rank. Those ids chain up/down focus between neighbouring rows. Each row shows
 * its number, icon, name, download count and size. Every bind attaches fresh focus and click
 * listeners carrying the row's position; these report the selected row to the fragment and open
 * the app's detail screen.
 */
package com.letv.tvos.appstore.appmodule.ranklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.appmodule.ranklist.model.RankListAppModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.AsyncImageView;

import java.util.List;

final class RankListAdapter extends BaseAdapter {
    /**
     * Holds the app for the row currently being bound; it is only meaningful during a getView
     * call.
     */
    private RankListAppModel currentApp;
    /**
     * First view id of this list; row n gets idBase + n.
     */
    private int idBase;
    private int rank;
    final RankListFragment fragment;
    List<RankListAppModel> apps;
    private Context context;

    public RankListAdapter(final RankListFragment fragment, Context context, List apps, int rank) {
        this.fragment = fragment;
        this.context = context;
        this.apps = apps;
        // For example, page 1 and rank 2 give codeOffset2000 + 140. Each rank owns 20 ids inside the
        // page's block of 100, so ids stay distinct only for up to 20 items per list.
        this.idBase = ActionCodes.codeOffset2000 + fragment.page * 100 + rank * 20;
        this.rank = rank;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        // No model is returned here; code that needs an app reads the apps list directly by
        // position, as the click listener does.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        RankItemHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_ranklist_item, null);
            // The id is assigned only when the row is first inflated, and the focus links below
            // refer to rows by these ids.
            view.setId(idBase + position);
            holder = new RankItemHolder(this.fragment);
            holder.numberView = (TextView) view.findViewById(R.id.tv_ranklist_item_num);
            holder.iconView = (AsyncImageView) view.findViewById(R.id.netiv_ranklist_item_icon);
            holder.nameView = (TextView) view.findViewById(R.id.tv_ranklist_item_name);
            holder.downloadCountView = (TextView) view.findViewById(R.id.tv_ranklist_item_downloadcount);
            holder.sizeView = (TextView) view.findViewById(R.id.tv_ranklist_item_appsize);
            view.setTag(holder);
        } else {
            holder = (RankItemHolder) view.getTag();
        }

        // Each row's up/down focus targets name its neighbours' ids, so row 3 points up to idBase
        // + 2 and down to idBase + 4. The first row points up to itself, so pressing up keeps
        // focus there. The last row sets only its up target and leaves down at its default.
        if (position == 0) {
            view.setNextFocusUpId(view.getId());
            view.setNextFocusDownId(idBase + position + 1);
        } else if (position == this.getCount() - 1) {
            view.setNextFocusUpId(idBase + position - 1);
        } else {
            view.setNextFocusDownId(idBase + position + 1);
            view.setNextFocusUpId(idBase + position - 1);
        }

        this.currentApp = this.apps.get(position);
        holder.numberView.setText((position + 1) + "");
        // The first three rows each get their own number badge, and every row from the fourth on
        // shares one badge.
        switch (position) {
            case 0:
                holder.numberView.setBackgroundResource(0);
                holder.numberView.setBackgroundResource(R.drawable.num_no1);
                break;
            case 1:
                holder.numberView.setBackgroundResource(0);
                holder.numberView.setBackgroundResource(R.drawable.num_no2);
                break;
            case 2:
                holder.numberView.setBackgroundResource(0);
                holder.numberView.setBackgroundResource(R.drawable.num_no3);
                break;
            default:
                holder.numberView.setBackgroundResource(0);
                holder.numberView.setBackgroundResource(R.drawable.num_no4);
                break;
        }
        holder.iconView.displayRoundedWithResource(context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_100),
                context.getResources()
                        .getDimensionPixelOffset(R.dimen.dp_100),
                currentApp.getIconUrl(),
                R.drawable.icon_default);
        holder.nameView.setText(currentApp.getAppName());
        holder.downloadCountView.setText(String.format(context.getResources().getString(R.string.ranklist_downloadcount),
                currentApp.getDownloadCountString()));
        holder.sizeView.setText(AppSimpleInfoModel
                .getPackageSize(currentApp.getSize()));
        // Listeners are rebuilt on each bind so a recycled view reports the position it now shows,
        // not the one it was first inflated for.
        view.setOnFocusChangeListener(new ItemFocusListener(this, position));
        view.setOnClickListener(new ItemClickListener(this, position));
        return view;
    }
}
