/*
 * Looks up and caches every child view of one special-subject row once, at creation, so binds
 * don't repeat findViewById. The adapter fills the public fields on each bind and also stores the
 * bound position and row data here, so listeners and tags can reach them.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;
import com.letv.tvos.appstore.widget.AdapterMetroView;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.RoundProgressBar;

public final class SpecialSubjectViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Row data from the latest bind; it is replaced whenever the holder is recycled for another
     * row.
     */
    public SubjectDetailAppInfo appInfo;
    /**
     * Adapter position at the latest bind; it is not updated if items move without a rebind.
     */
    public int position;
    /**
     * The download button. Each bind reassigns its id to DOWNLOAD_BUTTON_ID_BASE + position,
     * replacing the layout id.
     */
    public AdapterMetroView downloadView;
    public TextView nameText;
    public TextView introText;
    public AdapterMetroView itemMetroView;
    /**
     * The five rating stars, filled from the score by AppUtils.setRatingImages.
     */
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public TextView sizeText;
    public TextView downloadText;
    public RoundProgressBar progressBar;
    /**
     * Package-private; the adapter loads the rounded icon into it.
     */
    AsyncImageView image;

    public SpecialSubjectViewHolder(View view)
    {
        super(view);
        this.image = ((AsyncImageView)view.findViewById(R.id.iv_spsubject_detail_item_image));
        this.star1 = ((ImageView)view.findViewById(R.id.spsubject_star1));
        this.star2 = ((ImageView)view.findViewById(R.id.spsubject_star2));
        this.star3 = ((ImageView)view.findViewById(R.id.spsubject_star3));
        this.star4 = ((ImageView)view.findViewById(R.id.spsubject_star4));
        this.star5 = ((ImageView)view.findViewById(R.id.spsubject_star5));
        this.nameText = ((TextView)view.findViewById(R.id.tv_spsubject_detail_item_name));
        this.sizeText = ((TextView)view.findViewById(R.id.tv_spsubject_detail_item_size));
        this.introText = ((TextView)view.findViewById(R.id.tv_spsubject_detail_item_intr));
        this.downloadText = ((TextView)view.findViewById(R.id.tv_spsubject_detail_downloadbtn));
        this.itemMetroView = ((AdapterMetroView)view.findViewById(R.id.mv_spsubject_detail_item));
        this.downloadView = ((AdapterMetroView)view.findViewById(R.id.mv_spsubject_detail_downloadbtn));
        this.progressBar = ((RoundProgressBar)view.findViewById(R.id.pb_app_spsubject));
    }
}
