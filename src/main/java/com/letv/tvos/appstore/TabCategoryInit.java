package com.letv.tvos.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;

import com.letv.tvos.appstore.base.LogCat;
import com.letv.tvos.appstore.config.NetConfig;
import com.letv.tvos.appstore.config.P_GETCATEGORY;
import com.letv.tvos.appstore.data.sharedpref.SharedPrefHelper;
import com.letv.tvos.appstore.http.Api;
import com.letv.tvos.appstore.http.ApiTask;
import com.letv.tvos.appstore.http.ResponseParser;
import com.letv.tvos.appstore.model.CategoryModel;
import com.letv.tvos.appstore.model.TabCategory;
import com.letv.tvos.appstore.util.HttpUtil;
import com.letv.tvos.appstore.util.ImageCache;
import com.letv.tvos.appstore.util.ImageUtil;
import com.letv.tvos.appstore.util.UIUtils;

import org.json.JSONException;

/**
 * Singleton that loads the tab categories into TvStoreApplication.CATEGORYS and builds a state
 * drawable for each one. The outcome is reported to a TabCategoryInitListener.
 */
public class TabCategoryInit {

    private static final int MSG_WHAT_GET_CATEGORY_SUCCESS = 10011;
    private static final int MSG_WHAT_GET_CATEGORY_FAILED = 10012;

    private TabCategoryInitListener tabCategoryInitListener;

    private static TabCategoryInit tabCategoryInit;

    /**
     * Synchronized so that two threads cannot each create an instance.
     */
    public static synchronized TabCategoryInit getInstance() {
        if (tabCategoryInit == null) {
            tabCategoryInit = new TabCategoryInit();
        }
        return tabCategoryInit;
    }

    private TabCategoryInit() {

    }

    public interface TabCategoryInitListener {
        public void getTabCategorySuccess();

        public void getTabCategoryFailed();
    }

    /**
     * With isGetCategoryFromNetwork, the list is fetched and its raw response is saved for later
     * offline starts. Without it, the saved response is parsed and images are read only from the
     * image cache. The listener passed here replaces the one stored by any earlier call.
     */
    public void getCategory(final Context context, final TabCategoryInitListener tabCategoryInitListener, final boolean isGetCategoryFromNetwork) {
        LogCat.d("log_store", "AppStore start getCategory");
        this.tabCategoryInitListener = tabCategoryInitListener;
        if (isGetCategoryFromNetwork) {
            P_GETCATEGORY.categoryID.setValue("");
            P_GETCATEGORY.vcode.setValue(String.valueOf(TvStoreApplication.VersionCode));

            Api.getCategory(context, new ApiTask.OnApiResult() {

                @Override
                public void onSuccess(NetConfig.NetAction action, Object response) {
                    if (response instanceof TabCategory) {
                        LogCat.d("log_store", "AppStore start getCategory onSuccess");
                        TabCategory tabCategory = (TabCategory) response;
                        TvStoreApplication.CATEGORYS = tabCategory.getAllCategories();
                        // The raw response is saved even when the list turns out to be empty.
                        SharedPrefHelper.getInstance().setTagCategoty(tabCategory.getResponseString());
                        // A null or empty list counts as failure, and no images are loaded.
                        if (TvStoreApplication.CATEGORYS != null && TvStoreApplication.CATEGORYS.size() != 0) {
                            initCategorySelect(context, isGetCategoryFromNetwork);
                        } else {
                            // These failure paths call the captured listener directly, not through
                            // tabCategoryHandler.
                            tabCategoryInitListener.getTabCategoryFailed();
                        }
                    } else {
                        LogCat.d("log_store", "AppStore start getCategory onError_解析json出错");
                        tabCategoryInitListener.getTabCategoryFailed();
                    }
                }

                @Override
                public void onError(NetConfig.NetAction action, int msgId) {
                    LogCat.d("log_store", "AppStore start getCategory onError");
                    tabCategoryInitListener.getTabCategoryFailed();
                }
            });
        } else {
            String categoryString = SharedPrefHelper.getInstance().getTagCategoty();
            if (categoryString == null || categoryString.length() == 0) {
                // Posted to tabCategoryHandler, so the listener runs from that handler's looper
                // rather than inside this call.
                tabCategoryHandler.sendEmptyMessage(MSG_WHAT_GET_CATEGORY_FAILED);
            } else {
                TabCategory tabCategory = null;
                try {
                    tabCategory = (TabCategory) ResponseParser.parse(NetConfig.NetAction.GETCATEGORY, categoryString);
                    TvStoreApplication.CATEGORYS = tabCategory.getAllCategories();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TvStoreApplication.CATEGORYS != null && TvStoreApplication.CATEGORYS.size() != 0) {
                    initCategorySelect(context, isGetCategoryFromNetwork);
                } else {
                    tabCategoryHandler.sendEmptyMessage(MSG_WHAT_GET_CATEGORY_FAILED);
                }
            }
        }

    }

    /**
     * Handler() binds to the looper of the thread that constructs the singleton. Results from the
     * image thread are therefore delivered on that thread, to the most recently stored listener.
     */
    private Handler tabCategoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_GET_CATEGORY_SUCCESS:
                    if (tabCategoryHandler != null) {
                        tabCategoryInitListener.getTabCategorySuccess();
                    }
                    break;

                case MSG_WHAT_GET_CATEGORY_FAILED:
                    if (tabCategoryHandler != null) {
                        tabCategoryInitListener.getTabCategoryFailed();
                    }
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Shows a quit app store dialog
     */
    public static void showQuitAppStoreDialog(Activity context, DialogInterface.OnClickListener onClickListener) {
        // The positive button runs the caller's listener. The negative button ends the whole
        // process with System.exit(0).
        UIUtils.showConfirmAndCancelDialog(context, context.getResources().getString(R.string.prompt), context.getResources().getString(R.string.load_error_please_again),
                context.getResources().getString(R.string.again), context.getResources().getString(R.string.quit), onClickListener, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        System.exit(0);
                    }
                });
    }

    /**
     * Runs on a new thread because images may be downloaded. CATEGORYS must already be set before
     * it starts.
     */
    private void initCategorySelect(final Context context, final boolean isNetWorkGet) {
        LogCat.d("log_store", "AppStore start initCategorySelect");
        new Thread(new Runnable() {

            @Override
            public void run() {
                LogCat.d("log_store", "AppStore start initCategorySelect");
                int total_category = TvStoreApplication.CATEGORYS.size();
                int total_success_category = 0;
                for (int i = 0; i < total_category; i++) {
                    CategoryModel categoryModel = TvStoreApplication.CATEGORYS.get(i);

                    Bitmap btn_normal;
                    Bitmap btn_focus;
                    Bitmap btn_selector;

                    // 获取normal图片
                    if (!ImageCache.isFile2Local(context, categoryModel.getNormal()) && isNetWorkGet) {
                        ImageUtil.downloadBitmapFromURL(context, categoryModel.getNormal());
                    }
                    if (!ImageCache.isFile2Local(context, categoryModel.getNormal()) && isNetWorkGet) {
                        btn_normal = HttpUtil.downImage(categoryModel.getNormal());
                    } else {
                        btn_normal = ImageCache.getBitmapFromCache(context, categoryModel.getNormal());
                    }

                    // 获取focus图片
                    if (!ImageCache.isFile2Local(context, categoryModel.getFocus()) && isNetWorkGet) {
                        ImageUtil.downloadBitmapFromURL(context, categoryModel.getFocus());
                    }
                    if (!ImageCache.isFile2Local(context, categoryModel.getFocus()) && isNetWorkGet) {
                        btn_focus = HttpUtil.downImage(categoryModel.getFocus());
                    } else {
                        btn_focus = ImageCache.getBitmapFromCache(context, categoryModel.getFocus());
                    }

                    // 获取selector图片
                    if (!ImageCache.isFile2Local(context, categoryModel.getSelector()) && isNetWorkGet) {
                        ImageUtil.downloadBitmapFromURL(context, categoryModel.getSelector());
                    }
                    if (!ImageCache.isFile2Local(context, categoryModel.getSelector()) && isNetWorkGet) {
                        btn_selector = HttpUtil.downImage(categoryModel.getSelector());
                    } else {
                        btn_selector = ImageCache.getBitmapFromCache(context, categoryModel.getSelector());
                    }

                    // A category gets a drawable only when all three bitmaps exist.
                    if (btn_normal != null && btn_focus != null && btn_selector != null) {
                        // StateListDrawable uses the first state set that matches. Focused
                        // therefore comes before hovered and checked, and the empty set, which
                        // matches everything, must stay last.
                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[] {
                                android.R.attr.state_focused
                        }, new BitmapDrawable(context.getResources(), btn_focus));

                        drawable.addState(new int[] {
                                android.R.attr.state_hovered
                        }, new BitmapDrawable(context.getResources(), btn_focus));

                        drawable.addState(new int[] {
                                android.R.attr.state_checked
                        }, new BitmapDrawable(context.getResources(), btn_selector));

                        drawable.addState(new int[] {}, new BitmapDrawable(context.getResources(), btn_normal));

                        categoryModel.setSelect(drawable);
                        total_success_category++;
                    }
                }
                // Any incomplete category fails the whole load: 5 categories with 4 complete sends
                // failure. With 0 categories, 0 < 0 is false, so success is sent.
                if (total_success_category < total_category) {
                    tabCategoryHandler.sendEmptyMessage(MSG_WHAT_GET_CATEGORY_FAILED);
                } else {
                    tabCategoryHandler.sendEmptyMessage(MSG_WHAT_GET_CATEGORY_SUCCESS);
                }
                LogCat.d("log_store", "AppStore start 发送handler消息");
            }
        }).start();
    }
}
