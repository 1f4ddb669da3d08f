/*
 * Binds the special-subject detail list. Each SubjectDetailAppInfo row shows its icon, name,
 * intro, star rating, and size with download count. Its download button's label and round progress
 * bar follow the row's status field, values 0 to 7. Each bind attaches fresh click and focus
 * listeners, sets down-focus targets for the last row, and hides placeholder items flagged
 * isFalseData. The first bind of position 0 also posts a delayed focus request. Status is written
 * by other classes, and a rebind of the row brings its view up to date.
 */
package com.letv.tvos.appstore.appmodule.subject.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.ActionCodes;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.subject.model.SubjectDetailAppInfo;

import java.util.List;

public final class SpecialSubjectAdapter extends RecyclerView.Adapter
    implements View.OnClickListener
{
    /**
     * Rows to show. When the list is null, getItemCount reports 0.
     */
    private List<SubjectDetailAppInfo> appList;
    /**
     * Stays true until position 0 has been bound once; it guards the one-time delayed focus
     * request.
     */
    private boolean firstBind;
    /**
     * Package-private so the listeners in this package can start activities.
     * SpecialSubjectFocusChangeListener casts it to SpecialSubjectDetailActivity.
     */
    Context context;
    /**
     * Read only to pick the download button's down-focus target when the value is odd.
     */
    private int columnCount;
    private int layoutRes;

    public SpecialSubjectAdapter(Context context, List<SubjectDetailAppInfo> appList, int position, int columnCount) {
        this.firstBind = true;
        this.columnCount = 0;
        this.appList = appList;
        this.layoutRes = R.layout.spsubject_detail_recycler_item;
        this.context = context;
        this.columnCount = columnCount;
    }

    @Override
    public final int getItemCount()
    {
        return appList != null ? appList.size() : 0;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {

        SpecialSubjectViewHolder subjectViewHolder = (SpecialSubjectViewHolder) holder;
        SubjectDetailAppInfo appInfo = appList.get(position);
        if (appInfo != null) {
            subjectViewHolder.itemView.setTag(appInfo);
            // Each download button gets the unique id DOWNLOAD_BUTTON_ID_BASE + position, so a
            // focus rule can name another row's button by id.
            subjectViewHolder.downloadView.setId(ActionCodes.DOWNLOAD_BUTTON_ID_BASE + position);
            subjectViewHolder.downloadView.setTag(appInfo.getPkg());

            subjectViewHolder.nameText.setText(appInfo.getName());
            subjectViewHolder.introText.setText(appInfo.getIntr());
            subjectViewHolder.image.displayRoundedWithResource(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_106),
                    this.context.getResources().getDimensionPixelOffset(R.dimen.dp_106), appInfo.getIconUrl(), R.drawable.icon_default);

            AppUtils.setRatingImages(appInfo.getScore(), R.drawable.star2, R.drawable.star_half, R.drawable.star1,
                    subjectViewHolder.star1, subjectViewHolder.star2, subjectViewHolder.star3,
                    subjectViewHolder.star4, subjectViewHolder.star5);

            subjectViewHolder.sizeText.setText(AppSimpleInfoModel.getPackageSize((int) appInfo.getSize())
                            + " | " + appInfo.getDownloadCountString());
            // Storing position and appInfo on the holder lets code that reaches the holder through
            // itemMetroView's tag get the bound row.
            subjectViewHolder.position = position;
            subjectViewHolder.appInfo = appInfo;

            // Items in the last row keep focus when moving down
            if (position > this.appList.size() - 1 - (this.appList.size() % 2 == 0 ? 2 : this.appList.size() % 2)) {
                subjectViewHolder.itemMetroView.setNextFocusDownId(subjectViewHolder.itemMetroView.getId());
            } else {
                subjectViewHolder.itemMetroView.setNextFocusDownId(0);
            }
            // With an odd columnCount, the button at position columnCount - 2 sends down-focus to
            // the button at position + 1 by its id. For example, with columnCount 3, position 1's
            // button leads to position 2's. Every other button is reset to 0.
            if (this.columnCount % 2 != 0) {
                if (this.columnCount - 2 == position)
                    subjectViewHolder.downloadView.setNextFocusDownId(ActionCodes.DOWNLOAD_BUTTON_ID_BASE + position + 1);
                else {
                    subjectViewHolder.downloadView.setNextFocusDownId(0);
                }
            }
            // INVISIBLE keeps the placeholder's slot in the layout. The else branch restores
            // visibility on holders recycled from a placeholder.
            if (appInfo.isFalseData)
                subjectViewHolder.itemView.setVisibility(View.INVISIBLE);
            else {
                subjectViewHolder.itemView.setVisibility(View.VISIBLE);
            }
            if (subjectViewHolder != null) {
                // The progress bar is shown before the switch; statuses 0, 6 and 7 hide it again
                // only when it is collapsed.
                subjectViewHolder.progressBar.setVisibility(View.VISIBLE);
                subjectViewHolder.downloadText.setTag(appInfo.getPkg());
                subjectViewHolder.appInfo = appInfo;

                switch (appInfo.status)
                {
                case 0:
                    if ((subjectViewHolder.progressBar.isCollapsed()) && (subjectViewHolder.progressBar.getVisibility() == View.VISIBLE))
                        subjectViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.special_subject_downloadbtn));
                    subjectViewHolder.downloadView.setEnabled(true);
                    break;
                case 1:
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.retring));
                    break;
                // Status 2 resets a not-yet-collapsed bar to 0 and collapses it, then shows the
                // waiting label.
                case 2:
                    if (!subjectViewHolder.progressBar.isCollapsed()) {
                        if (subjectViewHolder.progressBar.getVisibility() != View.VISIBLE)
                            subjectViewHolder.progressBar.setVisibility(View.VISIBLE);
                        subjectViewHolder.progressBar.setProgress(0);
                        subjectViewHolder.progressBar.collapse();
                    }
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.mine_app_watting));
                    break;
                // Status 3 shows progress against max, and a negative max is clamped to 0.
                case 3:
                    if (!subjectViewHolder.progressBar.isCollapsed()) {
                        if (subjectViewHolder.progressBar.getVisibility() != View.VISIBLE)
                            subjectViewHolder.progressBar.setVisibility(View.VISIBLE);
                        subjectViewHolder.progressBar.collapse();
                    }
                    if (appInfo.max >= 0)
                        subjectViewHolder.progressBar.setMax(appInfo.max);
                    else {
                        subjectViewHolder.progressBar.setMax(0);
                    }
                    subjectViewHolder.progressBar.setProgress(appInfo.progress);
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.mine_app_downloading));

                    break;
                // Status 4 shows the toast on every bind while the status stays 4, such as when
                // the row scrolls back into view.
                case 4:
                    Toast.makeText(this.context, "下载失败!", Toast.LENGTH_SHORT).show();
                    subjectViewHolder.progressBar.expand();
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.special_subject_downloadbtn));
                    break;
                // Status 5 expands the bar and shows the installing label; like status 4, it
                // leaves the button's enabled state unchanged.
                case 5:
                    subjectViewHolder.progressBar.expand();
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.mine_app_installing));
                    break;
                case 6:
                    if ((subjectViewHolder.progressBar.isCollapsed()) && (subjectViewHolder.progressBar.getVisibility() == View.VISIBLE))
                        subjectViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.alsoinstalled));
                    subjectViewHolder.downloadView.setEnabled(true);
                    break;
                case 7:
                    if ((subjectViewHolder.progressBar.isCollapsed()) && (subjectViewHolder.progressBar.getVisibility() == View.VISIBLE))
                        subjectViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    subjectViewHolder.downloadText.setText(this.context.getString(R.string.special_subject_downloadbtn));
                    subjectViewHolder.downloadView.setEnabled(true);
                    break;
                }

            }

            // New listeners are created on each bind so they capture this row's data and holder,
            // not those of the row the holder showed before recycling.
            subjectViewHolder.itemMetroView.setOnClickListener(new SpecialSubjectItemClickListener(this, appInfo));
            subjectViewHolder.downloadView.setOnClickListener(new SpecialSubjectDownloadClickListener(this, appInfo, subjectViewHolder));

            // firstBind is only ever cleared here, so later rebinds of position 0 do not request
            // focus again.
            if ((this.firstBind) && (position == 0)) {
                // new Handler() binds to the calling thread's looper. Binds run on the UI thread,
                // so the focus request runs there 300 ms later.
                new Handler().postDelayed(new FocusRequestRunnable(this, subjectViewHolder), 300L);
                this.firstBind = false;
            }

            // The focus listener keeps the bind-time position; for positions 0 and 1 it scrolls
            // the activity back to the top.
            subjectViewHolder.downloadView.setOnFocusChangeListener(new SpecialSubjectFocusChangeListener(this, position));

            // itemMetroView's tag is the holder, while itemView's tag is the row data.
            subjectViewHolder.itemMetroView.setTag(subjectViewHolder);
        }
    }

    public final void onClick(View view)
    {
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutRes, parent, false);
        // Root clicks reach this adapter's onClick, which has an empty body. Row actions come from
        // the listeners on itemMetroView and downloadView.
        view.setOnClickListener(this);
        return new SpecialSubjectViewHolder(view);
    }
}
