/*
 * Shows a grid of recommended apps, all checked at first, so the user can uncheck some and then
 * start downloads for the rest with one click. onCreate builds the view and creates the selection
 * list, and only then calls populateItems. populateItems inflates one tile per model, stores a
 * PushItemHolder as the tile's tag and adds every model to selectedModels. Clicking a tile flips
 * its holder, updates the list, frame image and install button state, and logs an event. Clicking
 * the install button enqueues downloads for at most nine selected apps that are neither installed
 * nor already queued, then dismisses the dialog.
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

public final class PushDialog extends Dialog implements View.OnClickListener {

    private Context            context;
    /**
     * May be null, in which case no tiles are built.
     */
    private List<InstallNeceModel> models;

    /**
     * Starts in model order; re-checked items are appended at the end, and this order decides
     * which nine are downloaded.
     */
    private List<InstallNeceModel> selectedModels;

    private RelativeLayout     itemContainer;
    /**
     * Holds only the most recently built holder; click handling reads each tile's own holder from
     * its tag instead.
     */
    private PushItemHolder     currentItem;
    private RelativeLayout     updateButton;

    private long               sourceId;

    /**
     * The dialog style is always R.style.ExPushDialog, whatever theme is passed.
     */
    public PushDialog(Context context, int theme, List<InstallNeceModel> models, long id) {
        super(context, R.style.ExPushDialog);
        this.context = context;
        this.models = models;
        this.sourceId = id;
    }

    @SuppressLint("CutPasteId")
    private void populateItems() {
        // 按3列网格排列
        for (int i = 0; i < models.size(); i++) {
            MetroView layout = (MetroView) LayoutInflater.from(context).inflate(
                R.layout.dialog_push_item, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.dp_260),
                context.getResources().getDimensionPixelSize(R.dimen.dp_110));
            // Example: for i = 4 the column is 4 % 3 = 1 and the row is 4 / 3 = 1, so the tile
            // sits one (dp_260 + dp_50) step right and one (dp_110 + dp_5) step down, leaving gaps
            // of dp_50 and dp_5 between dp_260 by dp_110 tiles.
            params.leftMargin = (i % 3) * (context.getResources()
                .getDimensionPixelSize(R.dimen.dp_260) + context.getResources()
                .getDimensionPixelSize(R.dimen.dp_50));
            params.topMargin = (i / 3) * (context.getResources().getDimensionPixelSize(
                R.dimen.dp_110) + context.getResources().getDimensionPixelSize(R.dimen.dp_5));
            layout.setLayoutParams(params);
            layout.setOnClickListener(this);

            currentItem = new PushItemHolder(this);
            currentItem.model = models.get(i);
            // Needs selectedModels to exist already, which onCreate ensures by creating it before
            // calling this method.
            selectedModels.add(currentItem.model);
            currentItem.selected = true;

            currentItem.checkFrame = (ImageView) layout
                .findViewById(R.id.iv_dialog_push_item_choseframe);
            currentItem.starsLayout = (LinearLayout) layout.findViewById(R.id.ll_dialog_push_item_stars);
            currentItem.icon = (AsyncImageView) layout.findViewById(R.id.netiv_dialog_push_item_icon);
            currentItem.nameView = (TextView) layout.findViewById(R.id.tv_dialog_push_item_name);
            currentItem.star1 = (ImageView) layout.findViewById(R.id.iv_dialog_push_star1);
            currentItem.star2 = (ImageView) layout.findViewById(R.id.iv_dialog_push_star2);
            currentItem.star3 = (ImageView) layout.findViewById(R.id.iv_dialog_push_star3);
            currentItem.star4 = (ImageView) layout.findViewById(R.id.iv_dialog_push_star4);
            currentItem.star5 = (ImageView) layout.findViewById(R.id.iv_dialog_push_star5);

            // The tag is how onClick later finds this tile's holder and model.
            layout.setTag(currentItem);

            currentItem.icon.displayRoundedWithResource(0, 0, currentItem.model.getIconUrl(),
                R.drawable.icon_default);
            currentItem.nameView.setText(currentItem.model.getName());
            currentItem.checkFrame.setImageDrawable(context.getResources().getDrawable(
                R.drawable.ex_truechoseframe));

            AppUtils.setRatingImages(currentItem.model.getScore(), R.drawable.ex919_star,
                R.drawable.ex919_star_half, R.drawable.star1_small, currentItem.star1,
                currentItem.star2, currentItem.star3, currentItem.star4, currentItem.star5);

            itemContainer.addView(layout);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.updateRL:
                // With no network a toast is shown and nothing is enqueued, but the dialog is
                // still dismissed and the click is still tracked.
                if (!DeviceUtil.isNetworkAvailable(context)) {
                    Toast.makeText(context,
                        context.getResources().getString(R.string.network_exception),
                        Toast.LENGTH_SHORT).show();
                } else {
                    // Caps the batch at nine: with 12 selected, only the first nine entries in
                    // list order are considered; with 4 selected, all four are.
                    int size = selectedModels.size() > 9 ? 9 : selectedModels.size();
                    for (int i = 0; i < size; i++) {
                        InstallNeceModel model = selectedModels.get(i);
                        // Installed packages are skipped, so they do not count toward replacing a
                        // skipped slot.
                        if (!AppPackageUtil.isPackageInstalled(context, model.getPkg())) {
                            DownloadHelper.getInstance(context);
                            // skip packages that are already being downloaded
                            if (!DownloadHelper.getDownloadManager().getTasks()
                                .containsKey(model.getPkg())) {
                                DownloadHelper
                                    .getInstance(context)
                                    .enqueueDownload(context, model.getPkg(), model.getName(),
                                        model.getDownloadUrl(), "",
                                        AppConstants.typeOne, "from_activity_one_key_install");
                            }
                        }
                    }
                }
                dismiss();

                StatisticsUtil.trackEvent(context, "click_a_key_to_install");

                break;
            default:
                // Only tiles and the install button use this listener, so any other id here is a
                // tile whose tag holds a PushItemHolder.
                PushItemHolder holder = (PushItemHolder) view.getTag();
                if (holder.selected) {
                    if (selectedModels != null) {
                        // Removes the first entry that equals this model, so the list stays in
                        // step with the checked tiles.
                        selectedModels.remove(holder.model);
                    }
                    holder.checkFrame.setImageResource(0);
                    holder.checkFrame.setImageResource(R.drawable.ex_falsechoseframe);
                    holder.selected = false;

                    // Each toggle event carries the app name and package name.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", holder.model.getName());
                    map.put("packageName", holder.model.getPkg());
                    StatisticsUtil.trackEvent(context, "cancel_choice", map);
                } else {
                    if (selectedModels != null) {
                        selectedModels.add(holder.model);
                    }
                    holder.checkFrame.setImageResource(0);
                    holder.checkFrame.setImageResource(R.drawable.ex_truechoseframe);
                    holder.selected = true;

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("name", holder.model.getName());
                    map.put("packageName", holder.model.getPkg());
                    StatisticsUtil.trackEvent(context, "click_choice", map);
                }

                // With nothing selected the install button is disabled and unfocusable, so D-pad
                // focus cannot land on it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_push_ex);

        itemContainer = (RelativeLayout) findViewById(R.id.rl_main_push);
        updateButton = (RelativeLayout) findViewById(R.id.updateRL);
        // Initial focus goes to the install button, before any tiles are added.
        updateButton.requestFocus();
        updateButton.setOnClickListener(this);

        // Must be created before populateItems, which adds every model to it.
        selectedModels = new ArrayList<InstallNeceModel>();

        if (models != null) {
            populateItems();
        }
    }
}
