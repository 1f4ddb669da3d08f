/*
 * Dialog that lays out a grid of apps, all chosen at the start, and queues downloads for the
 * chosen ones when the download button is pressed. The constructor stores the model list. onCreate
 * inflates the layout, focuses the button and, if the list is non-null, builds one tile per model.
 * Each tile carries an ItemViewHolder as its tag, and onClick uses it to toggle that tile's
 * choice, keeping selectedModels and the button's enabled and focusable state in step. A button
 * press checks the network, enqueues up to nine packages that are neither installed nor already
 * queued, dismisses the dialog and logs an event.
 */
package com.letv.tvos.appstore.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.installnece.model.InstallNeceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class OneKeyInstallDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout itemContainer;
    private RelativeLayout updateButton;//下载按钮
    /**
     * Every model to show, as given to the constructor; when it is null, no tiles are built.
     */
    private List<InstallNeceModel> models;
    /**
     * Starts with every model; tile clicks add or remove entries, and the button reads them in
     * list order.
     */
    private List<InstallNeceModel> selectedModels;//选择的item
    /**
     * Holder of the tile clicked last; only onClick sets and reads it.
     */
    private ItemViewHolder currentHolder = null;

    public OneKeyInstallDialog(Context ctx, int theme, List<InstallNeceModel> models) {
        super(ctx, R.style.PushDialog);
        this.context = ctx;
        this.models = models;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push);

        itemContainer = (RelativeLayout) findViewById(R.id.rl_main_push);
        updateButton = (RelativeLayout) findViewById(R.id.updateRL);
        // The download button gets the initial focus, rather than the first tile.
        updateButton.requestFocus();
        updateButton.setOnClickListener(this);

        // Must exist before populateItems runs, because that method adds every model to it.
        selectedModels = new ArrayList<InstallNeceModel>();
        if (models != null) {
            populateItems();
        }
    }

    /**
     * Builds one tile per model in a three-column grid inside itemContainer, marks every tile as
     * chosen and adds its model to selectedModels.
     */
    @SuppressLint("CutPasteId")
    private void populateItems() {
        for (int i = 0; i < models.size(); i++) {
            MetroView convertView = (MetroView) LayoutInflater.from(context).inflate(R.layout.dialog_push_item, null);
            // 设置view属性
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.dp_260),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_110));
            // The column is i % 3, and each step right adds one tile width (dp_260) plus a dp_50
            // gap; for example i = 4 gives column 1, so the left margin is dp_260 + dp_50.
            params.leftMargin = (i % 3)
                    * (context.getResources().getDimensionPixelSize(R.dimen.dp_260) + context.getResources()
                            .getDimensionPixelSize(R.dimen.dp_50));
            // The row is i / 3, and each step down adds the tile height (dp_110) plus dp_5; i = 4
            // gives row 1, so the top margin is dp_110 + dp_5.
            params.topMargin = (i / 3)
                    * (context.getResources().getDimensionPixelSize(R.dimen.dp_110) + context.getResources()
                            .getDimensionPixelSize(R.dimen.dp_5));

            convertView.setLayoutParams(params);
            // Tiles share this listener with the button; onClick tells them apart by view id and
            // finds each tile's state through its tag.
            convertView.setOnClickListener(this);

            // Create holder
            ItemViewHolder itemHolder = new ItemViewHolder(this);
            itemHolder.model = models.get(i);
            // Every model starts chosen, which matches the truechoseframe drawn below.
            selectedModels.add(itemHolder.model);
            itemHolder.selected = true;

            itemHolder.frameView = (ImageView) convertView.findViewById(R.id.iv_dialog_push_item_choseframe);
            itemHolder.starsLayout = (LinearLayout) convertView.findViewById(R.id.ll_dialog_push_item_stars);
            itemHolder.iconView = (AsyncImageView) convertView.findViewById(R.id.netiv_dialog_push_item_icon);
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.tv_dialog_push_item_name);
            itemHolder.star1View = (ImageView) convertView.findViewById(R.id.iv_dialog_push_star1);
            itemHolder.star2View = (ImageView) convertView.findViewById(R.id.iv_dialog_push_star2);
            itemHolder.star3View = (ImageView) convertView.findViewById(R.id.iv_dialog_push_star3);
            itemHolder.star4View = (ImageView) convertView.findViewById(R.id.iv_dialog_push_star4);
            itemHolder.star5View = (ImageView) convertView.findViewById(R.id.iv_dialog_push_star5);
            // The tag lets onClick get from the clicked view back to its holder.
            convertView.setTag(itemHolder);

            // populate views
            itemHolder.iconView.displayRoundedWithResource(0, 0, itemHolder.model.getIconUrl(), R.drawable.icon_default);
            itemHolder.frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.truechoseframe));
            itemHolder.nameView.setText(itemHolder.model.getName());
            // Fills the five star views from the model's score, using the three small star
            // drawables given.
            AppUtils.setRatingImages(itemHolder.model.getScore(), R.drawable.star2_small, R.drawable.star_half_small,
                    R.drawable.star1_small, itemHolder.star1View, itemHolder.star2View, itemHolder.star3View,
                    itemHolder.star4View, itemHolder.star5View);

            itemContainer.addView(convertView);
        }
    }


    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateRL:
                // Without a network nothing is queued and only a toast is shown; the dialog is
                // dismissed and the event logged in both cases.
                if (DeviceUtil.isNetworkAvailable(context)) {
                    // At most nine downloads per press: with 12 models chosen, only the first nine
                    // in list order are tried.
                    int size = selectedModels.size() > 9 ? 9 : selectedModels.size();
                    for (int i = 0; i < size; i++) {
                        InstallNeceModel model = selectedModels.get(i);
                        // Skips packages that are already installed and packages already keyed by
                        // name in the download manager's task map, so a second press queues no
                        // duplicates.
                        if (!AppPackageUtil.isPackageInstalled(context, model.getPkg())) {
                            DownloadHelper.getInstance(context);
                            if (!DownloadHelper.getDownloadManager().getTasks().containsKey(model.getPkg())) {
                                DownloadHelper.getInstance(context).enqueueDownload(context, model.getPkg(),
                                        model.getName(), model.getDownloadUrl(), "", AppConstants.typeOne,
                                        "from_general_one_key_install");
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.network_exception),
                            Toast.LENGTH_SHORT).show();
                }
                this.dismiss();
                StatisticsUtil.trackEvent(context, "click_a_key_to_install");
                break;
            default:
                // Any view other than the button is a tile, and its tag holds its ItemViewHolder.
                currentHolder = (ItemViewHolder) v.getTag();
                // Toggle: a chosen tile is unchosen, which removes its model and shows
                // falsechoseframe, and an unchosen tile is chosen again; both branches log the
                // model's name and package.
                if (currentHolder.selected) {
                    if (selectedModels != null) {
                        // remove drops the matching entry, and choosing the tile again appends the
                        // model, so it moves to the end of the download order and may fall past
                        // the nine-item cap.
                        selectedModels.remove(currentHolder.model);
                    }
                    currentHolder.frameView.setImageResource(0);
                    currentHolder.frameView.setImageResource(R.drawable.falsechoseframe);
                    currentHolder.selected = false;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", currentHolder.model.getName());
                    params.put("packageName", currentHolder.model.getPkg());
                    StatisticsUtil.trackEvent(context, "cancel_choice", params);
                } else {
                    if (selectedModels != null) {
                        selectedModels.add(currentHolder.model);
                    }
                    currentHolder.frameView.setImageResource(0);
                    currentHolder.frameView.setImageResource(R.drawable.truechoseframe);
                    currentHolder.selected = true;
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("name", currentHolder.model.getName());
                    params.put("packageName", currentHolder.model.getPkg());
                    StatisticsUtil.trackEvent(context, "click_choice", params);
                }
                // The button is enabled and focusable only while at least one model is chosen, so
                // unchoosing the last tile disables it.
                if (selectedModels != null && selectedModels.size() > 0) {
                    updateButton.setEnabled(true);
                    updateButton.setFocusable(true);
                    updateButton.setFocusableInTouchMode(true);
                } else {
                    updateButton.setEnabled(false);
                    updateButton.setFocusable(false);
                    updateButton.setFocusableInTouchMode(false);

                }
                break;
        }
    }
}
