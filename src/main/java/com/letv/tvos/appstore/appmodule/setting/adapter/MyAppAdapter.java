/*
 * Binds the user's app list to a grid in rows of three. Placeholder entries are hidden and the
 * cell at position 0 gets a fixed id. Left-column cells consume up to call AppManageActivity. A
 * missing size is loaded by a PackageSizeTask that calls getPackageSizeInfo by reflection.
 * PackageStatsObserver then posts a PackageSizeUpdater to the UI thread, which writes the total
 * only if the label still shows that package. Clicking a cell shows a ConfirmDialog offering to
 * open the app.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

public final class MyAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Read by MyAppClickListener for the dialog and by MyAppUpKeyListener, which acts only when it
     * is an AppManageActivity.
     */
    Context context;

    private ModelHolder<AppDetailsModel> clickListener;

    private int layoutId = R.layout.item_myapp;

    private List<AppSimpleInfoModel> models;

    public MyAppAdapter(Context context, List<AppSimpleInfoModel> models, int widthResId) {
        this.context = context;
        this.models = models;
    }

    /**
     * Package-visible so MyAppClickListener can use it for the dialog icon; returns null when the
     * package is not installed.
     */
    Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            return this.context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return icon;
        }
    }

    /**
     * Runs on the PackageSizeTask background thread. Exceptions are only printed, leaving the
     * label at its placeholder text.
     */
    public final void loadPackageSize(String packageName, MyAppViewHolder holder) {
        try {
            PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class}).invoke(holder.sizeView.getContext().getPackageManager(), new Object[]{packageName, new PackageStatsObserver(this, holder)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the list without notifying the RecyclerView.
     */
    public final void updateData(List<AppSimpleInfoModel> models) {
        this.models = models;
    }

    @Override
    public final int getItemCount() {
        return this.models == null ? 0 : this.models.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyAppViewHolder viewHolder = (MyAppViewHolder) holder;
        AppSimpleInfoModel model = this.models.get(position);
        if (model != null) {

            if(model.isFalseData)
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            else
                viewHolder.itemView.setVisibility(View.VISIBLE);

            viewHolder.model = model;
            viewHolder.itemView.setTag(model);
            // Only position 0 carries MY_APP_FIRST_ITEM_ID; a recycled holder that had it gets the
            // layout id back, so the id never follows a view to another position.
            if (position == 0) {
                viewHolder.itemLayout.setId(AppConstants.MY_APP_FIRST_ITEM_ID);
            } else if (viewHolder.itemLayout.getId() == AppConstants.MY_APP_FIRST_ITEM_ID) {
                viewHolder.itemLayout.setId(R.id.categoryItemMetroView);
            }
            if (position % 3 == 0) {
                viewHolder.itemLayout.setOnKeyListener(new MyAppUpKeyListener(this));
            } else {
                viewHolder.itemLayout.setOnKeyListener(new MyAppNoOpKeyListener(this));
            }
            // PackageSizeUpdater compares this tag with the result's package name, so a late
            // result cannot overwrite a recycled cell now showing another app.
            viewHolder.sizeView.setTag(model.pkg);
            viewHolder.nameView.setText(model.name);
            viewHolder.sizeView.setText(this.context.getString(R.string.myapp_getting));
            String name = model.pkg;
            // A positive cached size is shown directly; otherwise a new task starts on every bind.
            if (viewHolder.model.size > 0) {
                viewHolder.sizeView.setText(AppSimpleInfoModel.getPackageSize(viewHolder.model.size));
            } else {
                new PackageSizeTask(this, name, viewHolder).execute(new String[]{""});
            }
            Drawable appIcon = (model.localOnly || model.unknow) ? getAppIcon(model.pkg) : null;
            if (appIcon instanceof BitmapDrawable) {
                // The icon is cropped square, then the radius is 18/150 of the cropped width: a 96
                // px crop gives 1728 / 150 = 11.
                Bitmap bitmap = AsyncImageView.cropToSquare(((BitmapDrawable) appIcon).getBitmap());
                viewHolder.icon.setRoundedBitmap(bitmap, (bitmap.getWidth() * 18) / 150, 0);
            } else {
                viewHolder.icon.displayRoundedWithResource(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), model.iconUrl, R.drawable.icon_default);
            }
            if (model.laterInstall) {
                viewHolder.extraIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.extraIcon.setVisibility(View.INVISIBLE);
            }
            // The listener keeps this holder, so a click reads whichever model the holder was last
            // bound to.
            viewHolder.itemLayout.setOnClickListener(new MyAppClickListener(this, viewHolder));
        }
    }

    @Override
    public final void onClick(View v) {
        if (this.clickListener != null) {
            ModelHolder<AppDetailsModel> modelHolder = this.clickListener;
            v.getTag();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        view.setOnClickListener(this);
        return new MyAppViewHolder(view);
    }
}
