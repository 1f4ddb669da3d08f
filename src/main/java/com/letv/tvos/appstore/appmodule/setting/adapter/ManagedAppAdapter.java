/*
 * Binds installed-app entries to a grid laid out in rows of three. Each cell shows a name, a size
 * and an icon, and placeholder entries (isFalseData) are hidden. The size comes from the model if
 * known, otherwise a ClearCacheTask is started. Clicking a cell opens uninstall through
 * ManagedAppClickListener, which writes clickedPosition. ManagedAppFocusListener writes
 * focusedPosition. After updateData with isFIrst or isSelected, the next bind of the matching
 * position posts a one-second delayed focus request on that cell and clears the flag.
 */
package com.letv.tvos.appstore.appmodule.setting.adapter;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.widget.recyclerview.CustomRecyclerView;
import com.letv.tvos.appstore.widget.recyclerview.ModelHolder;

import java.util.List;

public final class ManagedAppAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Read by the click, focus and key listeners to start activities, reach the host activity and
     * resolve resources.
     */
    Context context;
    private ModelHolder<AppDetailsModel> clickListener;
    /**
     * One-shot flag set by updateData; cleared once the bind at clickedPosition posts its focus
     * runnable.
     */
    private boolean focusPendingFirst = false;
    private boolean focusPendingSelected = false;
    private int layoutId = R.layout.item_myapp;
    List<AppSimpleInfoModel> models;
    private CustomRecyclerView recyclerView;
    /**
     * Written by ManagedAppClickListener; the cell to focus after an isFIrst reload.
     */
    public int clickedPosition = 0;
    /**
     * Last position that gained focus; the cell to refocus after an isSelected reload.
     */
    public int focusedPosition = 0;

    RelativeLayout listContainer;

    public ManagedAppAdapter(Context context, List<AppSimpleInfoModel> models, int widthResId) {
        this.context = context;
        this.models = models;
    }

    /**
     * Returns null when the package is not installed, so callers fall back to the icon URL.
     */
    private Drawable getAppIcon(String packageName) {
        Drawable icon = null;
        try {
            return this.context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return icon;
        }
    }

    /**
     * getPackageSizeInfo is reached through reflection on PackageManager. Any exception, such as a
     * missing method, is only printed, and the size label keeps its placeholder text.
     */
    public final void loadPackageSize(String packageName, AppViewHolder holder) {
        try {
            PackageManager.class.getMethod("getPackageSizeInfo", new Class[]{String.class, IPackageStatsObserver.class}).invoke(holder.appSize.getContext().getPackageManager(), new Object[]{packageName, new PackageStatsObserver2(this, holder)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list and arms the pending-focus flags, but does not notify the RecyclerView.
     */
    public final void updateData(List<AppSimpleInfoModel> models, boolean isFIrst, boolean isSelected, CustomRecyclerView recyclerView, RelativeLayout container) {
        this.models = models;
        this.focusPendingFirst = isFIrst;
        this.focusPendingSelected = isSelected;
        this.recyclerView = recyclerView;
        this.listContainer = container;
    }

    @Override
    public final int getItemCount() {
        return this.models == null ? 0 : this.models.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder viewHolder = (AppViewHolder) holder;
        AppSimpleInfoModel model = this.models.get(position);
        if (model != null) {

            viewHolder.appModel = model;
            viewHolder.itemView.setTag(model);
            viewHolder.appSize.setTag(model.pkg);
            viewHolder.appName.setText(model.name);
            // Placeholder text that stays until a size is known.
            viewHolder.appSize.setText(this.context.getString(R.string.myapp_getting));
            String name = model.pkg;
            // A positive cached size is shown directly. Zero or less starts a new task on every
            // bind of that cell.
            if (viewHolder.appModel.size > 0) {
                viewHolder.appSize.setText(AppSimpleInfoModel.getPackageSize(viewHolder.appModel.size));
            } else {
                new ClearCacheTask(this, name, viewHolder).execute(new String[]{""});
            }
            // Only localOnly or unknow entries try the installed icon; all others load from
            // iconUrl.
            Drawable appIcon = (model.localOnly || model.unknow) ? getAppIcon(model.pkg) : null;
            // Non-bitmap drawables, or a bitmap drawable with no bitmap, fall through to the URL
            // image.
            if (appIcon instanceof BitmapDrawable && ((BitmapDrawable) appIcon).getBitmap() != null) {
                Bitmap bitmap = ((BitmapDrawable) appIcon).getBitmap();
                // Corner radius is 18/150 of the bitmap width using integer division: a 150 px
                // icon gets 18, a 100 px icon gets 12.
                viewHolder.icon.setRoundedBitmap(bitmap, (bitmap.getWidth() * 18) / 150, 0);
            } else {
                viewHolder.icon.displayRoundedWithResource(this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), this.context.getResources().getDimensionPixelOffset(R.dimen.dp_100), model.iconUrl, R.drawable.icon_default);
            }

            if (model.laterInstall) {
                viewHolder.extraIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.extraIcon.setVisibility(View.INVISIBLE);
            }
            viewHolder.metroView.setOnClickListener(new ManagedAppClickListener(this, viewHolder));

            // Placeholders stay in the layout but invisible, so they still fill grid slots.
            if(model.isFalseData)
                viewHolder.itemView.setVisibility(View.INVISIBLE);
            else
                viewHolder.itemView.setVisibility(View.VISIBLE);

            // The left column consumes D-pad up; other cells get a pass-through listener that
            // replaces any earlier one on a recycled view.
            if (position % 3 == 0) {
                viewHolder.metroView.setOnKeyListener(new ManagedAppUpKeyListener(this));
            } else {
                viewHolder.metroView.setOnKeyListener(new ManagedAppNoOpKeyListener(this));
            }

            // Items in the last row keep focus on moving right
            int rightIndex = models.size() - 1 - (models.size() % 3 == 0 ? 3 : models.size() % 3);
            if (position > rightIndex) {
                viewHolder.metroView.setNextFocusRightId(viewHolder.metroView.getId());
            } else {
                viewHolder.metroView.setNextFocusRightId(0);
            }

            viewHolder.metroView.setOnFocusChangeListener(new ManagedAppFocusListener(this, viewHolder));

            // The flag is cleared right after posting, so later rebinds of the same position do
            // not pull focus again.
            if (focusPendingFirst && position == clickedPosition) {
                FirstItemFocusRunnable firstItemFocusRunnable = new FirstItemFocusRunnable(this, viewHolder);
                // new Handler() uses the looper of the binding thread, which is the main thread
                // during normal binding.
                Handler handler = new Handler();
                handler.postDelayed(firstItemFocusRunnable,1000);
                focusPendingFirst = false;
            }

            if (focusPendingSelected && position == focusedPosition) {
                SelectedItemFocusRunnable selectedItemFocusRunnable = new SelectedItemFocusRunnable(this, viewHolder);
                Handler handler = new Handler();
                handler.postDelayed(selectedItemFocusRunnable,1000);
                focusPendingSelected = false;
            }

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
        // attachToRoot is false because RecyclerView attaches the view itself. Every item view
        // gets this adapter as its click listener.
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        view.setOnClickListener(this);
        return new AppViewHolder(view);
    }


}
