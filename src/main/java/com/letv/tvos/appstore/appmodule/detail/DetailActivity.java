/*
 * Shows one app's store page on a TV and keeps its action buttons in step with download and
 * install progress. setupPage reads the package from the launch extras, subscribes to the download
 * list and requests the details, and bindDetails renders them as text, control-device icons,
 * rating stars, screenshot cards and accessory cards. An integer `state` drives updateButtonState,
 * which sets up the install/open, update and uninstall buttons and the round progress ring.
 * refreshInstallState derives that state from whether the package is installed and whether it is
 * being quietly installed. initData registers package, download-complete, install-failure and
 * local install-result receivers, onResume registers the login receiver, and onDestroy unregisters
 * them all. Many helpers are static and take the activity as their first argument, and the
 * listener, receiver and handler objects built here are handed the activity too.
 */
package com.letv.tvos.appstore.appmodule.detail;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.tvos.appstore.AndroidApplication;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.ChannelInfo;
import com.letv.tvos.appstore.application.account.AccountUtil;
import com.letv.tvos.appstore.application.activity.BaseActivity;
import com.letv.tvos.appstore.application.preferences.AppPreferences;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.application.network.RequestMaker;
import com.letv.tvos.appstore.application.util.AppPackageUtil;
import com.letv.tvos.appstore.application.util.AppUtils;
import com.letv.tvos.appstore.application.util.DeviceUtil;
import com.letv.tvos.appstore.application.util.DownloadHelper;
import com.letv.tvos.appstore.application.util.StatisticsUtil;
import com.letv.tvos.appstore.appmodule.basemodule.model.AppDetailsModel;
import com.letv.tvos.appstore.appmodule.basemodule.model.Score;
import com.letv.tvos.appstore.appmodule.login.AutoLoginHelper;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.LoginListener;
import com.letv.tvos.appstore.appmodule.setting.ManageFragment;
import com.letv.tvos.appstore.appmodule.setting.model.AppSimpleInfoModel;
import com.letv.tvos.appstore.appmodule.shopping.model.ProductBaseInfo;
import com.letv.tvos.appstore.constants.AppConstants;
import com.letv.tvos.appstore.constants.ViewIds;
import com.letv.tvos.appstore.widget.AsyncImageView;
import com.letv.tvos.appstore.widget.ConfirmDialog;
import com.letv.tvos.appstore.widget.ConfirmDialog2;
import com.letv.tvos.appstore.widget.DownloadDialog;
import com.letv.tvos.appstore.widget.OffsetHorizontalScrollView;
import com.letv.tvos.appstore.widget.RoundProgressBar;
import com.letv.tvos.downloadprovider.DownloadQuery;
import com.letv.tvos.sdk.pay.LetvPaySdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public class DetailActivity extends BaseActivity implements LoginListener {

    /**
     * Package being shown, taken from the "pkg" extra, or from "packagename" when "pkg" is missing
     * or empty; it is used for the details request and for statistics.
     */
    String packageName;
    /**
     * Details of the shown app; checkProductStatus treats null as nothing to check and only closes
     * the loading dialog, and the description button shows nothing while it is null.
     */
    AppDetailsModel appDetails;
    DownloadHelper downloadManager;

    /**
     * Set to 1 when a paid download is tapped without a user token, and to 2 when rating is tapped
     * without one, just before the login flow starts.
     */
    int pendingLoginAction;

    /**
     * Value of the "from" extra; it goes into the entry statistics event and is passed with every
     * download this page enqueues.
     */
    private String fromSource;

    RelativeLayout detailLayout;
    LinearLayout deviceLayout;
    AsyncImageView iconImage;
    TextView accessoriesTitle;

    ImageView downloadIcon;
    TextView downloadText;
    RelativeLayout downloadLayout;

    private TextView updateText;
    private RelativeLayout updateLayout;

    private RelativeLayout uninstallLayout;
    private RelativeLayout rateLayout;
    private RelativeLayout despLayout;

    public List<String> screenshots;
    public List<ProductBaseInfo> accessories;
    public List<ProductBaseInfo> hotAccessories;
    RelativeLayout accessoriesLayout;
    RelativeLayout screenshotLayout;
    /**
     * Hot-accessory cards added by expandHotAccessories; collapseHotAccessories removes each of
     * them from accessoriesLayout and then clears the list.
     */
    List<View> extraAccessoryViews = new ArrayList<View>();

    TextView nameText;
    TextView downloadCountText;
    TextView sizeText;
    TextView updateTimeText;
    TextView versionNameText;

    ConfirmDialog2 progressWidget;

    /**
     * Button state passed to updateButtonState. It is -1 until something sets it; the uninstall
     * click sets 8, which has no case there and so leaves the buttons as they are.
     * refreshInstallState recomputes it only when it is not 0, 2, 3, 5 or 9.
     */
    int state = -1;

    /**
     * True after expandHotAccessories has added the hot cards, false again after
     * collapseHotAccessories removes them.
     */
    boolean accessoriesExpanded = false;

    /**
     * Control-device type strings copied from the details; bindDetails turns each recognised one
     * into an icon.
     */
    public String[] operTypes;
    OffsetHorizontalScrollView screenshotScroll;
    OffsetHorizontalScrollView accessoriesScroll;
    View moreAccessoryView;

    ImageView star1Image;
    ImageView star2Image;
    ImageView star3Image;
    ImageView star4Image;
    ImageView star5Image;

    /**
     * Score the rating dialog starts from; it is reset to 10 each time the dialog opens and drawn
     * with the large star images.
     */
    double userRating = 10;
    RoundProgressBar progressBar;
    /**
     * Receives message 0 from postProgressRefresh, carrying the progress ring and sent after a 10
     * ms delay, and message 115 from checkProductStatus when no purchase is needed.
     */
    Handler handler = new DetailHandler(this);

    /**
     * Dialog created by showDownloadDialog; it stays null until that method runs.
     */
    DownloadDialog loadingDialog = null;
    private DownloadCompleteReceiver downloadCompleteReceiver;
    private ApkInstallReceiver apkInstallReceiver;
    private PackageChangeReceiver packageReceiver;
    Context context;

    long downloadStartTime;

    /**
     * Cursor over the download list, built from an empty DownloadQuery in setupPage and managed by
     * the activity; the two observers below are attached to it there and detached in onDestroy.
     */
    private Cursor downloadCursor;
    private DetailDataObserver cursorObserver;
    private AdapterDataObserver cursorDataObserver;

    /** 本地广播，用来接收静默安装的结果 */
    private InstallResultReceiver localInstallReceiver;

    /**
     * Listens for the local auto-login success broadcast; it is registered in onResume and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver loginReceiver = new DetailReceiver(this);

    /**
     * Sets the labels, icons, enabled flags and visibility of the download, update and uninstall
     * buttons for one state value. States 0, 1, 5, 6 and 11 hide the uninstall and update buttons;
     * 2, 3, 4, 7, 9 and 10 show Open with uninstall visible; only 9 enables the update button.
     * States 1, 4, 6, 7, 10 and 11 also collapse the progress ring. Any value without a case, such
     * as -1 or 8, changes nothing.
     */
    private void updateButtonState(int state) {

        switch (state) {

            case 0:
                // A paid app shows its price instead of the install icon. When the button has
                // focus the pay label is appended, so a displayPrice of "6.00" reads "￥6.00" plus
                // the pay string, and without focus just "￥6.00". A null displayPrice leaves the
                // previous text.
                if (isPurchaseRequired(appDetails)) {
                    if (downloadLayout.isFocused()) {
                        if (appDetails != null) {
                            downloadIcon.setVisibility(View.GONE);
                            if (appDetails.displayPrice != null) {
                                downloadText.setText("￥" + appDetails.displayPrice
                                        + " " + getResources().getString(R.string.pay));
                            }
                        }
                    }
                    else {
                        downloadIcon.setVisibility(View.GONE);
                        if (appDetails.displayPrice != null) {
                            downloadText.setText("￥" + appDetails.displayPrice);
                        }
                    }

                } else {

                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadText.setText(getResources().getString(R.string.detail_app_install));

                }

                // The install image is set even when the price branch hid the icon, so the icon is
                // ready whenever it is made visible again.
                downloadIcon.setImageResource(R.drawable.icon_install);
                downloadLayout.setEnabled(true);
                updateLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.GONE);
                updateText.setText(getResources().getString(R.string.detail_app_update));
                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);
                break;
            case 1:
                downloadText.setText(getResources().getString(
                        R.string.downloading));
                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_install);
                uninstallLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.GONE);
                updateText.setText(getResources()
                        .getString(R.string.detail_app_update));
                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);

                // Collapses the ring only when it is not collapsed already, making it visible
                // first if it was hidden, so repeated calls with the same state leave an already
                // collapsed ring alone.
                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            case 2:
                downloadText.setText(getResources().getString(
                        R.string.detail_app_open));
                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_open);
                uninstallLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.VISIBLE);
                updateText.setText(getResources().getString(
                        R.string.installing));

                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                downloadText.setText(getResources().getString(
                        R.string.detail_app_open));
                downloadLayout.setEnabled(true);
                downloadIcon.setImageResource(R.drawable.icon_open);
                uninstallLayout.setEnabled(true);
                uninstallLayout.setVisibility(View.VISIBLE);
                updateText.setText(getResources().getString(
                        R.string.detail_app_update));
                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);
                break;
            case 4:
                downloadText.setText(getResources().getString(
                        R.string.detail_app_open));
                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_open);
                uninstallLayout.setEnabled(true);
                uninstallLayout.setVisibility(View.VISIBLE);
                updateText.setText(getResources().getString(R.string.updating));
                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.VISIBLE);

                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            case 5:
                downloadText.setText(getResources().getString(
                        R.string.installing));
                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_install);
                uninstallLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.GONE);
                updateText.setText(getResources().getString(
                        R.string.detail_app_update));

                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);
                break;
            case 6:
                downloadText.setText(getResources().getString(
                        R.string.waitting));
                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_install);
                uninstallLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.GONE);
                updateText.setText(getResources().getString(
                        R.string.detail_app_update));

                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);

                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            case 7:
                downloadIcon.setImageResource(R.drawable.icon_open);
                downloadText.setText(getResources().getString(
                        R.string.detail_app_open));
                downloadLayout.setEnabled(true);
                uninstallLayout.setEnabled(true);
                uninstallLayout.setVisibility(View.VISIBLE);
                updateText.setText(getResources()
                        .getString(R.string.waitting));

                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.VISIBLE);

                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            // State 9 is the only one where update is enabled next to an enabled Open button.
            case 9:
                downloadText.setText(getResources().getString(
                        R.string.detail_app_open));
                downloadLayout.setEnabled(true);
                downloadIcon.setImageResource(R.drawable.icon_open);
                uninstallLayout.setEnabled(true);
                uninstallLayout.setVisibility(View.VISIBLE);

                updateText.setText(getResources().getString(
                        R.string.detail_app_update));
                updateLayout.setEnabled(true);
                updateLayout.setVisibility(View.VISIBLE);
                break;
            case 10:
                downloadText.setText(getResources().getString(R.string.detail_app_open));
                downloadLayout.setEnabled(true);
                downloadIcon.setImageResource(R.drawable.icon_open);
                uninstallLayout.setEnabled(true);
                uninstallLayout.setVisibility(View.VISIBLE);
                updateText.setText(getResources().getString(R.string.retring));
                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.VISIBLE);
                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            case 11:
                downloadText.setText(getResources().getString(R.string.retring));

                downloadLayout.setEnabled(false);
                downloadIcon.setImageResource(R.drawable.icon_install);
                uninstallLayout.setEnabled(false);
                uninstallLayout.setVisibility(View.GONE);
                updateText.setText(getResources()
                        .getString(R.string.detail_app_update));

                updateLayout.setEnabled(false);
                updateLayout.setVisibility(View.GONE);
                if (!progressBar.isCollapsed()) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.collapse();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Decides the next step after details arrive. Without details it only closes the loading
     * dialog. A paid app asks the pay SDK for the product, passing the sku, a user name and the
     * token, with empty strings for both when there is no token, and BuyInfoListener gets the
     * answer. Otherwise it posts message 115 to the handler.
     */
    static void checkProductStatus(DetailActivity activity) {
        if (activity.appDetails == null) {
            activity.dismissLoadingDialog();
        } else if (activity.isPurchaseRequired(activity.appDetails)) {
            String userName = "";
            String token = "";
            if (AndroidApplication.instance.hasToken()) {
                // Channels "cn-letv" and "hk-letv" take the user name from AccountUtil's login
                // name, and all other channels take it from AppPreferences; startPurchase uses the
                // same rule.
                if (!"cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) && !"hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)))
                    userName = AppPreferences.getInstance().getUserName();
                else {
                    userName = AccountUtil.getLoginName(activity.context);
                }
                token = AndroidApplication.instance.getUserToken();
            }
            LetvPaySdk.getInstance().getProductWithUserInfo(activity.context, userName, token,
                    ((AppDetailsModel) activity.appDetails).sku, new BuyInfoListener(activity));
        } else {
            activity.handler.sendMessage(activity.handler.obtainMessage(115));
        }
    }

    static void showButtonState(DetailActivity activity, int state) {
        activity.updateButtonState(state);
    }

    /**
     * Expands the ring when it is not collapsed, then sets its max and progress. A negative total
     * becomes a max of 0. Both values are cast to int, so numbers above 2,147,483,647 wrap. For
     * example, total 5,000,000 and progress 1,250,000 show a quarter of the ring.
     */
    static void updateDownloadProgress(DetailActivity activity, long total, long progress) {
        if (!activity.progressBar.isCollapsed()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.expand();
        }
        if (total >= 0L) {
            activity.progressBar.setMax((int) total);
        } else {
            activity.progressBar.setMax(0);
        }
        activity.progressBar.setProgress((int) progress);
    }

    /**
     * Recomputes state from the package's install status and redraws the buttons. It acts only
     * when state is not 9, 3, 2, 5 or 0, for example after 1 or -1. Example: state 1, package now
     * installed, not in the quiet-install list and not in the cached detail list, so state becomes
     * 3, which shows an enabled Open button with update hidden.
     */
    static void refreshInstallState(DetailActivity activity, Context context) {
        if (activity.state != 9 && activity.state != 3 && activity.state != 2 && activity.state != 5 && activity.state != 0) {
            boolean installed = AppPackageUtil.isPackageInstalled(activity, activity.appDetails.pkg);
            boolean installing = AppPackageUtil.getInstance().containsQuietInstall(activity.appDetails.pkg);
            // When installed and quietly installing but isPurchased is false for packageName, no
            // branch matches, and the current state is redrawn unchanged.
            if (installed && !installing) {
                // A null context always yields 3, even when isPurchased would be true.
                if (context != null && isPurchased(activity.appDetails.pkg)) {
                    activity.state = 9;
                } else {
                    activity.state = 3;
                }
            } else if (installed && installing && isPurchased(activity.packageName)) {
                activity.state = 2;
            } else if (!installed && installing) {
                activity.state = 5;
            } else if (!installed && !installing) {
                activity.state = 0;
            }
            activity.updateButtonState(activity.state);
        }
    }

    /**
     * Sends the user's score for a package and version with the current token;
     * ScoreRequestListener gets the result. When the activity is non-null and offline, the
     * listener's failure callback runs at once with nulls and the request never starts. A null
     * activity skips the network check.
     */
    static void submitScore(DetailActivity activity, String pkg, String version, double score) {
        IRequest<Score> request = RequestMaker.getInstance()
                .getAppScoreRequest(pkg, version, AndroidApplication.instance.getUserToken(), score);
        OnNetworkCompleteListener<Score> listener = new ScoreRequestListener(activity, pkg, version, score);
        request.setOnNetworkCompleteListener(listener);
        if (activity != null && !DeviceUtil.isNetworkAvailable(activity)) {
            listener.onNetworkCompleteFailed(null, null);
        } else {
            request.start();
        }
    }

    /**
     * Returns true only when the model, its costType and its sku are non-null, costType is exactly
     * "DL" or "DLIN", and the activity's own appDetails has isBuy false. For example, costType
     * "FREE" or a null sku gives false. The buy flag is read from the appDetails field, not from
     * the argument.
     */
    private boolean isPurchaseRequired(AppDetailsModel model) {
        if (model == null
                || model.costType == null
                || model.sku == null
                || (!model.costType.equals("DL") && !model.costType
                .equals("DLIN")) || appDetails.isBuy)
            return false;
        return true;
    }

    /**
     * Static form of isPurchaseRequired for the helper classes that hold the activity.
     */
    static boolean requiresPurchase(DetailActivity activity, AppDetailsModel model) {
        return activity.isPurchaseRequired(model);
    }

    /**
     * Copies the lists from appDetails, fills the text fields and builds the dynamic rows; it
     * needs appDetails and the views found in initData. It finishes by showing the detail layout
     * and closing the loading dialog.
     */
    static void bindDetails(DetailActivity activity) {
        activity.screenshots = activity.appDetails.screenshots;
        activity.accessories = activity.appDetails.parts;
        activity.hotAccessories = activity.appDetails.hotParts;
        activity.operTypes = activity.appDetails.operType;
        activity.iconImage.loadImageWithPlaceholder(activity.appDetails.iconUrl, R.drawable.icon_default);
        activity.downloadCountText.setText(activity.appDetails.downloadCountString);
        activity.nameText.setText(activity.appDetails.name);
        activity.sizeText.setText(AppSimpleInfoModel.getPackageSize(activity.appDetails.size));
        activity.updateTimeText.setText(activity.appDetails.updateTime);
        activity.versionNameText.setText(activity.appDetails.versionName);

        // one icon per supported control device
        LinearLayout layout = activity.deviceLayout;
        // The device row is cleared only when there are types to show. Unknown type strings get no
        // icon. The margin decision uses the array index, so if the first type is unknown, the
        // first icon added still gets the dp_16 left margin.
        int deviceMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dp_16);
        String[] types = activity.operTypes;
        if (types != null && types.length > 0) {
            if (layout != null) {
                layout.removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = deviceMargin;
            for (int i = 0; i < types.length; i++) {
                String type = types[i];
                ImageView deviceImage = null;
                if ("GAMEPAD".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.gamepad_blue);
                } else if ("SOMA".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.soma_blue);
                } else if ("STANDARD".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.standard_blue);
                } else if ("AIRMOUSE".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.airmouse_blue);
                } else if ("CAMERASOMA".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.camerasoma_blue);
                } else if ("NINEKEYS".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.ninekeys_blue);
                } else if ("CAMERA".equals(type)) {
                    deviceImage = new ImageView(activity);
                    deviceImage.setImageResource(R.drawable.camera_blue);
                }
                if (deviceImage != null) {
                    if (i == 0) {
                        layout.addView(deviceImage);
                    } else {
                        layout.addView(deviceImage, params);
                    }
                }
            }
        }
        // Fills the five small stars from the app's score with the full, half and empty images.
        AppUtils.setRatingImages(activity.appDetails.score, R.drawable.star2,
                R.drawable.star_half, R.drawable.star1, activity.star1Image,
                activity.star2Image, activity.star3Image, activity.star4Image, activity.star5Image);

        // Each screenshot card is positioned absolutely in the RelativeLayout by its left margin,
        // (dp_332 + dp_6) × i; the third card, i = 2, sits at twice that sum. The first card
        // points left focus at itself and the last points right focus at itself, so the D-pad
        // cannot leave either end of the row. The tag holds the index for ScreenshotFocusListener.
        if (activity.screenshots != null && activity.screenshots.size() > 0) {
            for (int i = 0; i < activity.screenshots.size(); i++) {
                View itemView = activity.getLayoutInflater()
                        .inflate(R.layout.item_screen_shot_listview, null);
                itemView.setTag(Integer.valueOf(i));
                itemView.setOnFocusChangeListener(new ScreenshotFocusListener(activity));
                itemView.setId(ViewIds.screenshotIdBase + i);
                ((AsyncImageView) itemView.findViewById(R.id.screenShotIV))
                        .loadImageWithPlaceholder(activity.screenshots.get(i), R.drawable.detail_screen);
                if (i == activity.screenshots.size() - 1) {
                    itemView.setNextFocusRightId(itemView.getId());
                }
                if (i == 0) {
                    itemView.setNextFocusLeftId(itemView.getId());
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (activity.getResources().getDimensionPixelOffset(R.dimen.dp_332)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6)) * i;
                activity.screenshotLayout.addView(itemView, params);
            }
        } else {
            // INVISIBLE rather than GONE, so the empty screenshot row keeps its space in the
            // layout.
            activity.screenshotScroll.setVisibility(View.INVISIBLE);
        }

        // Regular accessories take the row first and show the standard badge. The price text is
        // the price followed by two spaces. When oldPrice is above price, the old price is shown
        // struck through with the paired backgrounds; otherwise it is hidden. Cards step by dp_205
        // + dp_6.
        if (activity.accessories != null && activity.accessories.size() > 0) {
            activity.accessoriesTitle.setText(activity.getResources().getString(R.string.detail_accessories_buy));
            activity.accessoriesTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.accessories.size(); i++) {
                ProductBaseInfo info = activity.accessories.get(i);
                View itemView = activity.getLayoutInflater()
                        .inflate(R.layout.item_exclusive_accessories_gallery, null);
                itemView.setId(ViewIds.accessoryIdBase + i);
                TextView nameView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesNameTV);
                TextView priceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesPriceTV);
                TextView oldPriceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesOldPriceTV);
                ((ImageView) itemView.findViewById(R.id.isApplicationStandardIV)).setVisibility(View.VISIBLE);
                nameView.setText(info.name);
                priceView.setText(String.format(activity.getResources()
                        .getString(R.string.exclusive_accessories_price), info.price + "  "));
                if (info.oldPrice > info.price) {
                    priceView.setBackgroundResource(R.drawable.price_bg2);
                    oldPriceView.setBackgroundResource(R.drawable.price_bg1);
                    oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPriceView.setText(String.format(activity.getResources()
                            .getString(R.string.exclusive_accessories_price), Double.valueOf(info.oldPrice)));
                    oldPriceView.setVisibility(View.VISIBLE);
                } else {
                    priceView.setBackgroundResource(R.drawable.price_bg);
                    oldPriceView.setVisibility(View.GONE);
                }
                itemView.setTag(Integer.valueOf(i));
                ((AsyncImageView) itemView.findViewById(R.id.exclusiveAccessoriesIV))
                        .loadImageWithPlaceholder(info.getFirstImgUrl(), R.drawable.icon_default);
                // The last card traps right focus only when there are no hot accessories, because
                // the "more" item then follows it.
                if (i == activity.accessories.size() - 1
                        && (activity.hotAccessories == null || activity.hotAccessories.size() <= 0)) {
                    itemView.setNextFocusRightId(itemView.getId());
                }
                if (i == 0) {
                    itemView.setNextFocusLeftId(itemView.getId());
                }
                itemView.setOnFocusChangeListener(new FittingFocusListener(activity));
                itemView.setOnClickListener(new ProductGridClickListener(activity));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (activity.getResources().getDimensionPixelOffset(R.dimen.dp_205)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6)) * i;
                activity.accessoriesLayout.addView(itemView, params);
            }
            // The "more" item takes the next id and position after the last regular card and traps
            // right focus until expandHotAccessories clears that trap. Its click listener is the
            // only way the hot cards get added.
            if (activity.hotAccessories != null && activity.hotAccessories.size() > 0) {
                activity.moreAccessoryView = activity.getLayoutInflater()
                        .inflate(R.layout.item_more_accessory, null);
                activity.moreAccessoryView.setId(ViewIds.accessoryIdBase + activity.accessories.size());
                activity.moreAccessoryView.setNextFocusRightId(activity.moreAccessoryView.getId());
                activity.moreAccessoryView.setOnClickListener(new MoreButtonClickListener(activity));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = activity.accessories.size()
                        * (activity.getResources().getDimensionPixelOffset(R.dimen.dp_205)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6));
                activity.accessoriesLayout.addView(activity.moreAccessoryView, params);
            }
        } else if (activity.hotAccessories != null && activity.hotAccessories.size() > 0) {
            activity.accessoriesTitle.setText(activity.getResources().getString(R.string.detail_hot_accessories));
            activity.accessoriesTitle.setVisibility(View.VISIBLE);
            for (int i = 0; i < activity.hotAccessories.size(); i++) {
                ProductBaseInfo info = activity.hotAccessories.get(i);
                View itemView = activity.getLayoutInflater()
                        .inflate(R.layout.item_exclusive_accessories_gallery, null);
                itemView.setId(ViewIds.accessoryIdBase + i);
                TextView nameView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesNameTV);
                TextView priceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesPriceTV);
                TextView oldPriceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesOldPriceTV);
                nameView.setText(info.name);
                priceView.setText(String.format(activity.getResources()
                        .getString(R.string.exclusive_accessories_price), info.price + "  "));
                if (info.oldPrice > info.price) {
                    priceView.setBackgroundResource(R.drawable.price_bg2);
                    oldPriceView.setBackgroundResource(R.drawable.price_bg1);
                    oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPriceView.setText(String.format(activity.getResources()
                            .getString(R.string.exclusive_accessories_price), Double.valueOf(info.oldPrice)));
                    oldPriceView.setVisibility(View.VISIBLE);
                } else {
                    oldPriceView.setVisibility(View.GONE);
                    priceView.setBackgroundResource(R.drawable.price_bg);
                }
                itemView.setTag(Integer.valueOf(i));
                ((AsyncImageView) itemView.findViewById(R.id.exclusiveAccessoriesIV))
                        .loadImageWithPlaceholder(info.getFirstImgUrl(), R.drawable.icon_default);
                if (i == activity.hotAccessories.size() - 1) {
                    itemView.setNextFocusRightId(itemView.getId());
                }
                if (i == 0) {
                    itemView.setNextFocusLeftId(itemView.getId());
                }
                itemView.setOnFocusChangeListener(new FittingImageFocusListener(activity));
                itemView.setOnClickListener(new ProductCardClickListener(activity));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (activity.getResources().getDimensionPixelOffset(R.dimen.dp_205)
                        + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6)) * i;
                activity.accessoriesLayout.addView(itemView, params);
            }
        } else {
            // With no accessories of either kind, both the title and the row are made invisible.
            activity.accessoriesTitle.setVisibility(View.INVISIBLE);
            activity.accessoriesScroll.setVisibility(View.INVISIBLE);
        }
        activity.detailLayout.setVisibility(View.VISIBLE);
        activity.dismissLoadingDialog();
    }

    /**
     * Opens the given class inside ManageFragment.tvManagerPackage as a new task, with the extra
     * "type" set to ManageFragment.appTag.
     */
    static void startCleaner(DetailActivity activity, String className) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(ManageFragment.tvManagerPackage, className));
        intent.putExtra("type", ManageFragment.appTag);
        activity.startActivity(intent);
    }

    @Override
    protected final void initViews() {
        setContentView(R.layout.activity_detail);
    }

    /**
     * Needs the views found in initData. The activity listens to clicks on all five action
     * buttons; the download button also gets a focus listener, and case 0 of updateButtonState
     * reads that button's focus to choose the price text.
     */
    @Override
    protected final void bindListeners() {
        rateLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        uninstallLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        despLayout.setOnClickListener(this);
        downloadLayout.setOnFocusChangeListener(new PriceFocusChangeListener(this));
    }

    /**
     * Reads the launch extras, logs the entry event, attaches observers to the download cursor and
     * starts the details request. The event is logged even when no package was given, with null
     * values. With a null or empty package, no loading dialog appears and no request is made.
     */
    @Override
    protected final void setupPage() {
        Bundle b = getIntent().getExtras();

        if (b != null) {
            packageName = b.getString("pkg");
            if (packageName == null || packageName.equals("")) {
                packageName = b.getString("packagename");
            }

            fromSource = b.getString("from");
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("packageName", packageName);
        map.put("from", fromSource);
        StatisticsUtil.trackEvent(this, "letv_appstore_enter_app_detail", map);

        DownloadQuery query = new DownloadQuery();
        downloadCursor = DownloadHelper.getDownloadManager().query(query);
        startManagingCursor(downloadCursor);
        cursorObserver = new DetailDataObserver(this);
        cursorDataObserver = new AdapterDataObserver(this);
        DownloadHelper.registerObservers(downloadCursor, cursorObserver, cursorDataObserver);

        if (packageName != null && !packageName.equals("")) {
            showLoadingDialog();
            requestDetail(packageName);
        }

    }

    /**
     * Not cancelable, so the dialog stays until its callback closes it. It downloads the cleaner
     * APK from ManageFragment.apkDownloadUrl.
     */
    public final void showDownloadDialog(String pkg) {
        // The callback receives the package so it knows which app the dialog serves.
        loadingDialog = new DownloadDialog(this, new HijackInstallCallback(this, pkg), R.style.dialogstyle);
        loadingDialog.setUrl(ManageFragment.apkDownloadUrl);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Requests the details for one package and hands the result to AppDetailsCompleteListener;
     * when offline, the listener's failure callback runs at once with nulls instead.
     */
    final void requestDetail(String packageName) {
        IRequest<AppDetailsModel> request = RequestMaker.getInstance()
                .getAppDetailByPackageNameRequest(packageName);
        OnNetworkCompleteListener<AppDetailsModel> listener = new AppDetailsCompleteListener(
                this, packageName);
        request.setOnNetworkCompleteListener(listener);
        if (this == null || DeviceUtil.isNetworkAvailable(this)) {
            request.start();
        } else {
            listener.onNetworkCompleteFailed(null, null);
        }
    }

    /**
     * Ignores the activity argument and checks only the package against the cached detail list.
     */
    static boolean checkPurchased(DetailActivity activity, String pkg) {
        return isPurchased(pkg);
    }

    /**
     * Enqueues the app's download when appDetails.size fits the free data space. A null url or an
     * enqueue result of -1 does nothing more. On success the package-to-name pair goes into the
     * string cache and the ring is reset to 0 and collapsed. Without space, a cleanup dialog is
     * offered unless the activity is finishing.
     */
    final void downloadApp(String url) {
        if (AppUtils.hasEnoughDataSpace(appDetails.size)) {
            if (url != null
                    && downloadManager.enqueueDownload(DetailActivity.this,
                    appDetails.pkg, appDetails.name, url,
                    "" + appDetails.versionCode, AppConstants.typeOne,
                    fromSource) != -1) {
                AndroidApplication.instance.getStringCache().put(appDetails.pkg, appDetails.name);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.collapse();
            }
        } else {
            if (DetailActivity.this != null && !DetailActivity.this.isFinishing()) {
                ConfirmDialog dlg = new ConfirmDialog(context, true, "", context.getString(R.string.reminder), context.getString(R.string.no_space), context
                        .getString(R.string.go_clean), context
                        .getString(R.string.ignore));
                dlg.setListener(new CleanerDialogCallback(this, dlg));
                dlg.show();
            }
        }
    }

    /**
     * Starts buying the app's sku through the pay SDK with the channel-dependent user name and the
     * current token; ProductPurchaseListener receives the result together with that user name.
     */
    final void startPurchase() {
        String u = null;
        if (!"cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) && !"hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)))
            u = AppPreferences.getInstance().getUserName();
        else {
            u = AccountUtil.getLoginName(context);
        }

        LetvPaySdk.getInstance().getProductWithUserInfo(context, u,
                AndroidApplication.instance.getUserToken(), ((AppDetailsModel) appDetails).sku,
                new ProductPurchaseListener(this, u));
    }

    /**
     * Linear scan of the application's cached detail list for the package; a null list gives
     * false. The package must not be null, since equals is called on it.
     */
    static boolean isPurchased(String pkg) {
        boolean isPurchased = false;
        List<AppDetailsModel> appDetailList = AndroidApplication.instance.getAppDetails();
        if (appDetailList != null) {
            for (AppDetailsModel appDetails : appDetailList) {
                if (pkg.equals(appDetails.pkg)) {
                    isPurchased = true;
                    break;
                }
            }
        }
        return isPurchased;
    }

    /**
     * Adds a card for each hot accessory after the "more" item and lifts the "more" item's
     * right-focus trap by setting 0, which means no explicit target. The ids continue after the
     * "more" item: base + accessories.size() + 1 + i. It needs moreAccessoryView and accessories,
     * which bindDetails creates only when both lists are non-empty. Each card is recorded for
     * collapseHotAccessories.
     */
    static void expandHotAccessories(DetailActivity activity) {
        activity.moreAccessoryView.setNextFocusRightId(0);
        activity.accessoriesExpanded = true;
        for (int i = 0; i < activity.hotAccessories.size(); i++) {
            ProductBaseInfo info = activity.hotAccessories.get(i);
            View itemView = activity.getLayoutInflater()
                    .inflate(R.layout.item_exclusive_accessories_gallery, null);
            itemView.setId(ViewIds.accessoryIdBase + activity.accessories.size() + 1 + i);
            TextView nameView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesNameTV);
            TextView priceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesPriceTV);
            TextView oldPriceView = (TextView) itemView.findViewById(R.id.exclusiveAccessoriesOldPriceTV);
            nameView.setText(info.name);
            priceView.setText(String.format(activity.getResources()
                    .getString(R.string.exclusive_accessories_price), info.price + "  "));
            if (info.oldPrice > info.price) {
                priceView.setBackgroundResource(R.drawable.price_bg2);
                oldPriceView.setBackgroundResource(R.drawable.price_bg1);
                oldPriceView.getPaint().setFlags(oldPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                oldPriceView.setText(String.format(activity.getResources()
                        .getString(R.string.exclusive_accessories_price), Double.valueOf(info.oldPrice)));
                oldPriceView.setVisibility(View.VISIBLE);
            } else {
                oldPriceView.setVisibility(View.GONE);
                priceView.setBackgroundResource(R.drawable.price_bg);
            }
            itemView.setTag(Integer.valueOf(i));
            ((AsyncImageView) itemView.findViewById(R.id.exclusiveAccessoriesIV))
                    .loadImageWithPlaceholder(info.getFirstImgUrl(), R.drawable.icon_default);
            if (i == activity.hotAccessories.size() - 1) {
                itemView.setNextFocusRightId(itemView.getId());
            }
            itemView.setOnFocusChangeListener(new FittingPreviewFocusListener(activity));
            itemView.setOnClickListener(new ProductItemClickListener(activity));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // placed after the regular accessories and the "more" item
            params.leftMargin = (activity.accessories.size() + i)
                    * (activity.getResources().getDimensionPixelOffset(R.dimen.dp_205)
                    + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6))
                    + activity.getResources().getDimensionPixelOffset(R.dimen.dp_185)
                    + activity.getResources().getDimensionPixelOffset(R.dimen.dp_6);
            activity.accessoriesLayout.addView(itemView, params);
            activity.extraAccessoryViews.add(itemView);
        }
        // Raises the focused view above the cards just added to the RelativeLayout.
        activity.getCurrentFocus().bringToFront();
    }

    /**
     * Restores the "more" item's right-focus trap, tells the scroll view to skip its next scroll,
     * removes every added hot card and clears the list. Any exception is ignored, which can leave
     * accessoriesExpanded still true.
     */
    static void collapseHotAccessories(DetailActivity activity) {
        activity.moreAccessoryView.setNextFocusRightId(activity.moreAccessoryView.getId());
        try {
            activity.accessoriesScroll.skipNextScroll(true);
            for (int i = 0; i < activity.extraAccessoryViews.size(); i++) {
                activity.accessoriesLayout.removeView(activity.extraAccessoryViews.get(i));
            }
            activity.extraAccessoryViews.clear();
            activity.accessoriesExpanded = false;
        } catch (Exception e) {
        }
    }

    /**
     * The status filter value 7 is passed to the download manager as it stands.
     */
    static void queryDownloadStatus(DetailActivity activity) {
        if (activity.appDetails != null && activity.appDetails.pkg != null) {
            // Runs only once details with a package have loaded. The result arrives through
            // DownloadCursorListener.
            DownloadQuery query = new DownloadQuery().setFilterByStatus(7);
            DownloadHelper.getDownloadManager().queryAsync(query, new DownloadCursorListener(activity));
        }
    }

    /**
     * Delivers the ring to the handler as message 0 after 10 ms.
     */
    static void postProgressRefresh(DetailActivity activity) {
        Message message = new Message();
        message.obj = activity.progressBar;
        message.what = 0;
        activity.handler.sendMessageDelayed(message, 10L);
    }

    /**
     * Routes clicks on the five action buttons by view id.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.downloadRL:
                // An installed app is launched and logged. An uninstalled paid app goes to
                // purchase when a token exists, or to login first, and never reaches downloadApp.
                // An uninstalled free app is downloaded.
                if (appDetails.pkg != null) {
                    if (AppPackageUtil.isPackageInstalled(this, appDetails.pkg)) {
                        AppPackageUtil.getInstance();
                        AppPackageUtil.launchApp(this, appDetails.pkg);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("packageName", packageName);
                        map.put("name", appDetails.name);
                        StatisticsUtil.trackEvent(this, "letv_appstore_open_app_from_detail", map);
                    } else {
                        if (isPurchaseRequired(appDetails)) {
                            if (AndroidApplication.instance.hasToken()) {

                                startPurchase();
                            } else {

                                pendingLoginAction = 1;
                                Toast.makeText(this, getResources().getString(R.string.toast_nologin_download_pay), Toast.LENGTH_SHORT).show();

                                // Channels other than "cn-letv" and "hk-letv" use the store's own
                                // LoginActivity. Those two channels either auto-login, with this
                                // activity as LoginListener, or open the system account guide,
                                // picking the package by whether this is an stv device.
                                if (!"cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) && !"hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)))
                                    startActivity(new Intent(this, LoginActivity.class));
                                else {
                                    if (AppPreferences.getInstance().isAutoLogin()) {
                                        AutoLoginHelper autoLoginHelper = new AutoLoginHelper();
                                        autoLoginHelper.startAutoLogin(this, this);
                                    } else {
                                        Intent loginIntent = new Intent(Intent.ACTION_MAIN);
                                        if (DeviceUtil.isStvDevice(this))
                                            loginIntent.setClassName("com.stv.t2.account",
                                                    "com.stv.t2.account.activity.AccountGuideActivity");
                                        else
                                            loginIntent.setClassName("com.letv.t2.account",
                                                    "com.letv.t2.account.activity.AccountGuideActivity");

                                        loginIntent.putExtra("status_code", 1);
                                        startActivity(loginIntent);
                                    }
                                }
                            }
                            return;
                        }
                        downloadApp(appDetails.downloadUrl);
                    }
                }
                break;
            // Starts the update download with typeTwo instead of typeOne. The ring is reset before
            // the space check, and the enqueue result is not checked.
            case R.id.updateRL:
                AndroidApplication.instance.getStringCache().put(appDetails.pkg, appDetails.name);
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                progressBar.collapse();

                if (AppUtils.hasEnoughDataSpace(appDetails.size)) {
                    downloadManager.enqueueDownload(DetailActivity.this,
                            appDetails.pkg, appDetails.name,
                            appDetails.downloadUrl, "" + appDetails.versionCode,
                            AppConstants.typeTwo, fromSource);
                } else {
                    if (DetailActivity.this != null && !DetailActivity.this.isFinishing()) {

                        ConfirmDialog dialog = new ConfirmDialog(context, true, "", context.getString(R.string.reminder), context.getString(R.string.no_space), context
                                .getString(R.string.go_slimming), context
                                .getString(R.string.ignore));
                        dialog.setListener(new SlimmingDialogListener(this, dialog));
                        dialog.show();
                    }
                }
                break;
            // System apps cannot be uninstalled, so a toast is shown instead. Otherwise state
            // becomes 8 and the platform's uninstall screen opens for "package:" plus the package;
            // the event is logged when that screen is started, not when removal finishes.
            case R.id.uninstallRL:
                if (this != null && AppPackageUtil.isSystemApp(this, appDetails.pkg)) {
                    Toast.makeText(this, getResources().getString(R.string.cannot_uninstall_system_app), Toast.LENGTH_SHORT).show();
                } else {

                    state = 8;

                    Uri packageURI = Uri.parse("package:" + appDetails.pkg);
                    Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(intent);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("packageName", appDetails.pkg);
                    map.put("name", appDetails.name);
                    StatisticsUtil.trackEvent(this, "letv_appstore_uninstall_app", map);
                }
                break;
            // Shows the app description in a cancelable full-height dialog; with no details, the
            // view is inflated but nothing is shown.
            case R.id.despRL:
                View dialogView = this.getLayoutInflater().inflate(R.layout.detail_desp_dialogview, null);
                TextView despText = (TextView) dialogView.findViewById(R.id.dialog_despTV);
                if (appDetails != null) {
                    despText.setText(appDetails.getDesc());
                    Dialog dialog = new Dialog(DetailActivity.this, R.style.MyFullHeightDialog);
                    dialog.setCancelable(true);
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                break;
            // Rating is allowed only for installed apps and needs a token, or it starts the same
            // login choice as a paid download with pendingLoginAction 2. The dialog opens at 10;
            // each star has its own click listener, the container's key listener moves the stars
            // and description, and clicking the container hands the dialog to
            // AddToMarkClickListener.
            case R.id.rateRL:

                if (AppPackageUtil.isPackageInstalled(this, appDetails.pkg)) {

                    if (!AndroidApplication.instance.hasToken()) {

                        pendingLoginAction = 2;
                        Toast.makeText(this, getResources().getString(R.string.rate_login_tip), Toast.LENGTH_SHORT).show();
                        if (!"cn-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)) && !"hk-letv".equals(ChannelInfo.getCpid(AndroidApplication.instance)))
                            startActivity(new Intent(DetailActivity.this, LoginActivity.class));
                        else {
                            if (AppPreferences.getInstance().isAutoLogin()) {
                                AutoLoginHelper autoLoginHelper = new AutoLoginHelper();
                                autoLoginHelper.startAutoLogin(DetailActivity.this, this);
                            } else {
                                Intent loginIntent = new Intent(Intent.ACTION_MAIN);
                                if (DeviceUtil.isStvDevice(this))
                                    loginIntent.setClassName("com.stv.t2.account",
                                            "com.stv.t2.account.activity.AccountGuideActivity");
                                else
                                    loginIntent.setClassName("com.letv.t2.account",
                                            "com.letv.t2.account.activity.AccountGuideActivity");

                                loginIntent.putExtra("status_code", 1);
                                startActivity(loginIntent);
                            }
                        }
                        return;
                    }
                    userRating = 10;
                    final View v1 = getLayoutInflater().inflate(R.layout.ratedialogview, null);
                    RelativeLayout layout = (RelativeLayout) v1
                            .findViewById(R.id.rateDialogRL);
                    TextView rateTv = (TextView) v1.findViewById(R.id.rate_description_tv);
                    ImageView star1 = (ImageView) v1.findViewById(R.id.appStarIV1);
                    ImageView star2 = (ImageView) v1.findViewById(R.id.appStarIV2);
                    ImageView star3 = (ImageView) v1.findViewById(R.id.appStarIV3);
                    ImageView star4 = (ImageView) v1.findViewById(R.id.appStarIV4);
                    ImageView star5 = (ImageView) v1.findViewById(R.id.appStarIV5);
                    star1.setOnClickListener(new RateMouseTipClickListener(this));
                    star2.setOnClickListener(new RateMouseTipAltClickListener(this));
                    star3.setOnClickListener(new RateMouseTipSecondClickListener(DetailActivity.this));
                    star4.setOnClickListener(new RateMouseTipThirdClickListener(this));
                    star5.setOnClickListener(new RateMouseTipFourthClickListener(this));
                    AppUtils.setRatingImages(userRating, R.drawable.star2_big,
                            R.drawable.star_half_big, R.drawable.star1_big,
                            star1, star2, star3, star4, star5);
                    Dialog dialog = new Dialog(DetailActivity.this, R.style.MyFullHeightDialog);
                    dialog.setCancelable(true);
                    dialog.setContentView(v1);
                    layout.setOnClickListener(new AddToMarkClickListener(this, dialog));
                    layout.setOnKeyListener(new RatingStarKeyListener(this, rateTv, star1,
                            star2, star3, star4, star5));
                    dialog.show();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.rate_tip), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes every registration from initData and onResume and removes the same voice views, with
     * the same strings, that initData added. Only the local install receiver's unregistration is
     * guarded by a try block.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (localInstallReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(localInstallReceiver);
                localInstallReceiver = null;
            } catch (Exception e) {

            }
        }

        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }

        if (downloadCompleteReceiver != null) {
            unregisterReceiver(downloadCompleteReceiver);
        }
        AppPackageUtil.getInstance();
        AppPackageUtil.unregisterInstallFailureReceiver(this, apkInstallReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);

        if (downloadCursor != null) {
            downloadCursor.unregisterContentObserver(cursorObserver);
            downloadCursor.unregisterDataSetObserver(cursorDataObserver);
        }

        removeVoiceViews(downloadLayout, getResources().getString(R.string.voice_detail_app_open), getResources().getString(R.string.voice_detail_app_install));
        removeVoiceViews(updateLayout, getResources().getString(R.string.voice_detail_app_update));
        removeVoiceViews(uninstallLayout, getResources().getString(R.string.voice_detail_app_uninstall));
        removeVoiceViews(despLayout, getResources().getString(R.string.voice_detail_introduct));
        removeVoiceViews(rateLayout, getResources().getString(R.string.voice_detail_app_rate));
    }

    /**
     * Finds every view the other methods use, so it must run before bindListeners, setupPage and
     * any state update. The rate button traps right focus, and the download button takes the first
     * focus and traps left focus.
     */
    @Override
    protected final void initData() {
        context = this;
        screenshotLayout = (RelativeLayout) findViewById(R.id.screenShotRLL);
        accessoriesLayout = (RelativeLayout) findViewById(R.id.exclusiveAccessoriesRL);
        iconImage = (AsyncImageView) findViewById(R.id.appIconIV);
        downloadCountText = (TextView) findViewById(R.id.appDownloadCountTV);
        nameText = (TextView) findViewById(R.id.appNameTV);
        accessoriesTitle = (TextView) findViewById(R.id.exclusiveAccessoriesTV);
        sizeText = (TextView) findViewById(R.id.appSizeTV);
        updateTimeText = (TextView) findViewById(R.id.appUpdateTimeTV);
        versionNameText = (TextView) findViewById(R.id.appVersionNameTV);
        deviceLayout = (LinearLayout) findViewById(R.id.appControlDeviceLL);
        uninstallLayout = (RelativeLayout) findViewById(R.id.uninstallRL);
        downloadLayout = (RelativeLayout) findViewById(R.id.downloadRL);
        updateLayout = (RelativeLayout) findViewById(R.id.updateRL);
        rateLayout = (RelativeLayout) findViewById(R.id.rateRL);
        despLayout = (RelativeLayout) findViewById(R.id.despRL);
        accessoriesScroll = (OffsetHorizontalScrollView) findViewById(R.id.exclusiveAccessoriesHorizontalScrollView);
        screenshotScroll = (OffsetHorizontalScrollView) findViewById(R.id.screenShotHorizontalListViewScrollView);
        rateLayout.setVisibility(View.VISIBLE);
        rateLayout.setNextFocusRightId(rateLayout.getId());

        star1Image = (ImageView) findViewById(R.id.star1IV);
        star2Image = (ImageView) findViewById(R.id.star2IV);
        star3Image = (ImageView) findViewById(R.id.star3IV);
        star4Image = (ImageView) findViewById(R.id.star4IV);
        star5Image = (ImageView) findViewById(R.id.star5IV);

        downloadIcon = (ImageView) findViewById(R.id.downloadIV);
        downloadText = (TextView) findViewById(R.id.downloadTV);

        updateText = (TextView) findViewById(R.id.updateTV);
        detailLayout = (RelativeLayout) findViewById(R.id.detailRL);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

        downloadManager = DownloadHelper.getInstance(this);
        packageReceiver = new PackageChangeReceiver(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The platform's package added and removed broadcasts carry a "package:" data URI, so the
        // filter needs this scheme to match them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        downloadCompleteReceiver = new DownloadCompleteReceiver(this);
        // Download-complete notices arrive as a global broadcast with this custom action, not
        // through the local broadcast manager.
        registerReceiver(downloadCompleteReceiver, new IntentFilter("com.letv.tvos.appstore.DOWNLOAD_COMPLETE"));

        apkInstallReceiver = new ApkInstallReceiver(this);
        AppPackageUtil.getInstance();
        AppPackageUtil.registerInstallFailureReceiver(this, apkInstallReceiver);

        downloadLayout.requestFocus();
        downloadLayout.setNextFocusLeftId(downloadLayout.getId());

        addVoiceViews(downloadLayout, new String[]{getResources().getString(R.string.voice_detail_app_open), getResources().getString(R.string.voice_detail_app_install)});
        addVoiceViews(updateLayout, getResources().getString(R.string.voice_detail_app_update));
        addVoiceViews(uninstallLayout, getResources().getString(R.string.voice_detail_app_uninstall));
        addVoiceViews(despLayout, getResources().getString(R.string.voice_detail_introduct));
        addVoiceViews(rateLayout, getResources().getString(R.string.voice_detail_app_rate));

        localInstallReceiver = new InstallResultReceiver(this);
        IntentFilter localFilter = new IntentFilter();
        localFilter.addAction("com.letv.tvos.appstore.quite.clean_install_success_dl");
        localFilter.addAction("com.letv.tvos.appstore.quite.install_failed_dl");
        // Quiet-install success and failure arrive locally under these two actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(localInstallReceiver, localFilter);
    }

    @Override
    protected void onResume() {
        // The login receiver is registered on every resume, and onDestroy is the only place that
        // unregisters it.
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.letv.tvos.appstore.autologin.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);
    }

}
