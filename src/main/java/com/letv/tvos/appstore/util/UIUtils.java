/*
 * Provides Android UI helpers: dp, sp and pixel conversions, screen size queries, soft-keyboard
 * control, toasts and alert dialogs, a network check, a jump back to MainActivity, and a focus
 * frame that follows focused items. The frame helpers register key and focus listeners on an item
 * view. When the item gains focus, the listener measures the item's on-screen rectangle, enlarges
 * it, resizes the frame view to that size and slides it there with an AnimatorSet on translationX
 * and translationY. While that animation runs, the frame's tag is non-null and the item's key
 * listener swallows key-down events, so focus cannot move mid-slide. All registrations share the
 * static position and size fields and the static rect, so each focus change overwrites what the
 * previous one left there.
 */
package com.letv.tvos.appstore.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.ui.MainActivity;

public class UIUtils {
    /**
     * Looks the inflater up through the context's system services, so any Context works, not only
     * an Activity.
     */
    public static LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel: 10 dp at density 1.5 gives 15.5, truncated to 15, and 11 dp
     * gives 17.0, so 17. Negative inputs truncate toward zero after the shift, so -10 dp at 1.5
     * gives -14.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The argument is a dimension resource id, not a dp value; the framework converts it to
     * pixels, rounds it and returns at least 1 for any nonzero size.
     */
    public static int getDimensionPixelSize(Context context, int dip) {
        return context.getResources().getDimensionPixelSize(dip);
    }

    /**
     * Inverse of dip2px with the same add-half rounding: 31 px at density 2 is 15.5, plus 0.5
     * gives 16 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and returns an unrounded float;
     * sp2Pix multiplies by the same factor, so the two undo each other.
     */
    public static float px2Sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }

    public static float sp2Pix(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

    public static int getScreenHeight(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Casts the context to Activity, so any other Context throws ClassCastException; callers
     * holding an Activity reference get the overload below at compile time.
     */
    public static int getScreenWidth(Context context) {
        return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 隐藏软键盘
     * 
     * @param context
     */
    public static void hideSoftInput(Context context) {
        // Precondition: context must be an Activity. Nothing happens when no view in the window
        // has focus, because the window token used to hide the keyboard comes from the focused
        // view.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 弹出显示软键盘
     * 
     * @param context
     */
    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it on, so the outcome
        // depends on whether the keyboard is already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void showToast(Context context, String toast) {
        // A null context is ignored, so nothing is shown and no exception is raised.
        if (context != null) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public static Dialog showConfirmDialog(Context context, String title, String msg,
            DialogInterface.OnClickListener pConfirmListerer) {
        // Returns null instead of a dialog when there is no context, so callers must check the
        // result before dismissing it.
        if (context == null) {
            return null;
        }
        // The only button is labelled from the ensure string resource; setCancelable(true) lets
        // Back dismiss the dialog without calling the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(context.getResources().getString(com.letv.tvos.appstore.R.string.ensure),
                        pConfirmListerer).setTitle(title).setMessage(msg);
        builder.setCancelable(true);
        // show() creates and displays the dialog in one call, so the returned Dialog is already
        // visible.
        return builder.show();
    }

    public static Dialog showTipDialog(Context context, String title, String msg) {

        // Title and message with no buttons; since builders are cancelable by default, it closes
        // on Back or when the caller dismisses the returned Dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setTitle(title)
                .setMessage(msg);
        return builder.show();
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String msg, String sysMsg,
            DialogInterface.OnClickListener pConfirmListerer, DialogInterface.OnClickListener pCancelListerer) {
        // Here msg becomes the title and sysMsg the body; labels come from the ensure and cancel
        // string resources, and a null listener still lets its button dismiss the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(msg).setMessage(sysMsg)
                .setPositiveButton(context.getResources().getString(com.letv.tvos.appstore.R.string.ensure),
                        pConfirmListerer)
                .setNegativeButton(context.getResources().getString(com.letv.tvos.appstore.R.string.cancel),
                        pCancelListerer);
        return builder.show();
    }

    public static Dialog showConfirmAndCancelDialog(Context context, String msg, String sysMsg, String ensure,
            String cancle, DialogInterface.OnClickListener pConfirmListerer,
            DialogInterface.OnClickListener pCancelListerer) {
        // Same layout as the overload above, but with caller-supplied button labels instead of
        // string resources.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(msg).setMessage(sysMsg)
                .setPositiveButton(ensure, pConfirmListerer).setNegativeButton(cancle, pCancelListerer);
        return builder.show();
    }

    /**
     * Builds an empty AlertDialog and swaps in a custom loading layout; the returned dialog can be
     * cancelled with Back.
     */
    public static Dialog showLoadingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        AlertDialog alert = builder.create();
        // setContentView on the next line must follow show(): AlertDialog installs its own layout
        // when first created, which would replace a content view set earlier.
        alert.show();
        alert.setContentView(com.letv.tvos.appstore.R.layout.loading_process_dialog_color); // 自定义了一个加载进度的布局
        return alert;
    }

    // 从格式（yyyy-MM-dd HH:mm:ss）字符串中删除秒的数字
    public static String deleteSecondFromTimeStr(String timeStr) {
        // An empty or null input returns null rather than an empty string. Otherwise the first 16
        // characters are kept, which for the stated format is everything up to the minutes: a
        // 19-character value loses its last 3 characters, the colon and the seconds. Inputs
        // shorter than 16 characters come back unchanged.
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = null;
        } else if (timeStr.length() >= 16) {
            timeStr = timeStr.substring(0, 16);
        }
        return timeStr;
    }

    /**
     * Returns true exactly when an active network exists and reports connected; the roaming branch
     * gives the same answer as the fall-through. getActiveNetworkInfo needs the network-state
     * permission.
     */
    public static boolean hasInternet(Activity activity) {
        ConnectivityManager conn = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        } else if (info.isRoaming()) {
            // roaming is treated as connected
            return true;
        }
        return true;
    }

    /**
     * The old and new fields are static and shared by every focus-frame registration in the
     * process: each focus gain overwrites them, and the animation end callbacks copy newWidth and
     * newHeight into oldWidth and oldHeight. The old values hold the frame's global position and
     * size before a move.
     */
    static int oldX = 0;

    static int oldY = 0;

    /**
     * Kept as float so that newWidth / oldWidth in the focus listeners divides in floating point
     * rather than truncating.
     */
    static float oldWidth = 0;

    static float oldHeight = 0;

    static int newX = 0;

    static int newY = 0;

    static int newWidth = 0;

    static int newHeight = 0;

    /*
     * 注册浮动view跟随焦点
     */

    static Rect rect;

    /**
     * Returns the shared object itself, which a later focus change replaces. After a focus gain it
     * holds the frame's rectangle, because the listener measures the frame into the same Rect
     * after the item; after a focus loss it holds the item's rectangle.
     */
    public static Rect getFloatViewRect() {
        return rect;
    }

    /**
     * Full variant: isUserRectposition shifts and shortens the frame by itemLayoutHeight, and the
     * caller's key and focus listeners are chained after the built-in ones. The enlargement and
     * duration resources are read once here and captured by the listeners.
     */
    public static void registerGlobalFloatView(final Context context, final View itemLayout, final View focusView,
            final boolean hasAnim, final int itemLayoutHeight, final Boolean isUserRectposition,
            final View.OnKeyListener onKeyListener, final View.OnFocusChangeListener onFocusChangeListener) {
        if (itemLayout != null && focusView != null) {
            // Doubled because half is added on each side: the frame extends past the item by one
            // s_35 dimension on the left, right, top and bottom.
            final int itemExtralSize = context.getResources().getDimensionPixelSize(R.dimen.s_35) * 2; // 增大的尺寸
            final int floatDuration = context.getResources().getInteger(R.integer.anim_dur2); // 增大动画效果的时间

            itemLayout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // A non-null tag on the frame means an animation is running, so swallowing
                    // key-down keeps focus from moving until it ends. Key-up events, and any key
                    // while idle, go to the caller's listener, or return false so normal focus
                    // handling continues.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && focusView.getTag() != null) {
                        return true;
                    } else {
                        if (onKeyListener != null) {
                            return onKeyListener.onKey(view, keyCode, event);
                        } else {
                            return false;
                        }
                    }
                }
            });

            itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // A new Rect on every focus change, gain or loss, replaces the shared field
                    // with this item's visible bounds in screen coordinates.
                    rect = new Rect();
                    view.getGlobalVisibleRect(rect);
                    // The caller's focus listener runs before the frame moves, on both gain and
                    // loss.
                    if (onFocusChangeListener != null) {
                        onFocusChangeListener.onFocusChange(view, hasFocus);
                    }
                    if (hasFocus) {
                        int vDistance;
                        // When isUserRectposition is true, height shrinks by itemLayoutHeight + 14
                        // and the top moves down by itemLayoutHeight. Example: an item 200 wide
                        // and 300 high at (100, 50), itemLayoutHeight 100 and an extra size of 40
                        // give width 240, height 300 + 40 - 114 = 226, x 80 and y 50 - 20 + 100 =
                        // 130.
                        if (isUserRectposition) {
                            vDistance = -itemLayoutHeight - 14;
                        } else {
                            vDistance = 0;
                        }
                        // 增大后的位置和尺寸
                        newWidth = rect.width() + itemExtralSize;
                        newHeight = rect.height() + itemExtralSize + vDistance;
                        // These newX and newY are locals that shadow the static fields, which keep
                        // whatever another registration stored. Clamping keeps the frame from
                        // starting left of the screen edge; y is not clamped.
                        int newX = rect.left - itemExtralSize / 2;
                        if (newX < 0) {
                            newX = 0;
                        }
                        int yoffDis = 0;
                        if (isUserRectposition) {
                            yoffDis = itemLayoutHeight;
                        }
                        int newY = rect.top - itemExtralSize / 2 + yoffDis;
                        // Measures the frame's current on-screen position into the shared rect;
                        // these become the animation start values, so the frame slides from
                        // wherever it is now.
                        focusView.getGlobalVisibleRect(rect);
                        oldX = rect.left;
                        oldY = rect.top;
                        oldWidth = rect.width();
                        oldHeight = rect.height();
                        float scaleX = newWidth / oldWidth;
                        float scaleY = newHeight / oldHeight;
                        // A fresh FrameLayout.LayoutParams carries only the size, dropping any
                        // margins or gravity the frame had; the size changes at once while only
                        // the position animates.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
                        focusView.setLayoutParams(lp);
                        int duration;
                        // A hidden frame moves with zero duration, so its first appearance lands
                        // directly on the item instead of sliding in from a stale position.
                        if (focusView.getVisibility() == View.VISIBLE) {
                            duration = floatDuration;
                        } else {
                            duration = 0;
                        }

                        // Final so the start callback can store this set in the frame's tag, where
                        // the next focus change finds it and cancels it.
                        final AnimatorSet set = new AnimatorSet();
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                focusView.setTag(set);// 存放当前动画
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Ending or cancelling clears the tag, which reopens key handling.
                                // The end callback copies the shared newWidth and newHeight, which
                                // may already belong to a later focus change.
                                focusView.setTag(null);
                                oldHeight = newHeight;
                                oldWidth = newWidth;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                focusView.setTag(null);
                            }
                        });

                        // Stops any view Animation and any AnimatorSet still running from the
                        // previous focus change, so two slides never drive the same translation at
                        // once. Cancelling an Animator fires its cancel and end callbacks, which
                        // clear the tag before the new set starts.
                        if (focusView.getAnimation() != null) {
                            focusView.getAnimation().cancel();
                            focusView.clearAnimation();
                        }
                        if (focusView.getTag() != null && focusView.getTag() instanceof AnimatorSet) {
                            AnimatorSet animatorSet = (AnimatorSet) focusView.getTag();
                            animatorSet.cancel();// 取消当前动画
                        }
                        // Translation runs between global screen coordinates, from the frame's
                        // measured position to the computed target.
                        set.playTogether(ObjectAnimator.ofFloat(focusView, "translationX", new float[] { oldX, newX }),
                                ObjectAnimator.ofFloat(focusView, "translationY", new float[] { oldY, newY }));
                        if (!hasAnim) {
                            duration = 0;
                        }
                        Log.e("Float Anim", "oldWidth:" + oldWidth);
                        Log.e("Float Anim", "oldHeight:" + oldHeight);
                        Log.e("Float Anim", "newWidth:" + newWidth);
                        Log.e("Float Anim", "newHeight:" + newHeight);
                        Log.e("Float Anim", "scaleX:" + newWidth / oldWidth);
                        Log.e("Float Anim", "scaleY:" + newHeight / oldHeight);
                        Log.e("Float Anim", "oldX:" + oldX);
                        Log.e("Float Anim", "oldY:" + oldY);
                        Log.e("Float Anim", "newX:" + newX);
                        Log.e("Float Anim", "newY:" + newY);
                        // Visibility is switched on only after the move has been started.
                        set.setDuration(duration).start();
                        if (focusView.getVisibility() != View.VISIBLE) {
                            focusView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });

        }

    }

    /**
     * Same frame behaviour as the five-argument variant, but the enlargement is reduced by a
     * shadow dimension and no caller listeners are taken. shadowWidth is a dimension resource id,
     * resolved once to pixels. Example: if s_35 resolved to 30 px and the shadow to 10 px, the
     * frame grows by (30 - 10) * 2 = 40, 20 on each side.
     */
    public static void registerGlobalFloatViewWithShadow(final Context context, final View itemLayout,
            final View focusView, final boolean hasAnim, final int shadowWidth) {
        if (itemLayout != null && focusView != null) {
            final int dimen = context.getResources().getDimensionPixelSize(shadowWidth);
            final int itemExtralSize = (context.getResources().getDimensionPixelSize(R.dimen.s_35) - dimen) * 2; // 增大的尺寸
            final int floatDuration = context.getResources().getInteger(R.integer.anim_dur2); // 增大动画效果的时间
            itemLayout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Same gate as the other variants, but other keys return false because there
                    // is no caller listener to delegate to.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && focusView.getTag() != null) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });

            itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only focus gain is handled, and a local Rect is used, so this variant never
                    // updates the shared rect returned by getFloatViewRect.
                    if (hasFocus) {
                        Rect globalrect = new Rect();
                        view.getGlobalVisibleRect(globalrect);
                        // 增大后的位置和尺寸
                        newWidth = globalrect.width() + itemExtralSize;
                        newHeight = globalrect.height() + itemExtralSize;

                        int newX = globalrect.left - itemExtralSize / 2;
                        if (newX < 0) {
                            newX = 0;
                        }
                        int newY = globalrect.top - itemExtralSize / 2;

                        focusView.getGlobalVisibleRect(globalrect);
                        oldX = globalrect.left;
                        oldY = globalrect.top;
                        oldWidth = globalrect.width();
                        oldHeight = globalrect.height();

                        float scaleX = newWidth / oldWidth;
                        float scaleY = newHeight / oldHeight;
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
                        focusView.setLayoutParams(lp);
                        int duration;
                        if (focusView.getVisibility() == View.VISIBLE) {
                            duration = floatDuration;
                        } else {
                            duration = 0;
                        }

                        AnimatorSet set = new AnimatorSet();
                        // The tag holds a String marker rather than the set; only the end callback
                        // clears it.
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                focusView.setTag("123");// 标记动画进行中
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                focusView.setTag(null);
                                oldHeight = newHeight;
                                oldWidth = newWidth;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }
                        });
                        set.playTogether(ObjectAnimator.ofFloat(focusView, "translationX", new float[] { oldX, newX }),
                                ObjectAnimator.ofFloat(focusView, "translationY", new float[] { oldY, newY }));
                        if (!hasAnim) {
                            duration = 0;
                        }
                        Log.e("Float Anim", "oldWidth:" + oldWidth);
                        Log.e("Float Anim", "oldHeight:" + oldHeight);
                        Log.e("Float Anim", "newWidth:" + newWidth);
                        Log.e("Float Anim", "newHeight:" + newHeight);
                        Log.e("Float Anim", "scaleX:" + newWidth / oldWidth);
                        Log.e("Float Anim", "scaleY:" + newHeight / oldHeight);
                        Log.e("Float Anim", "oldX:" + oldX);
                        Log.e("Float Anim", "oldY:" + oldY);
                        Log.e("Float Anim", "newX:" + newX);
                        Log.e("Float Anim", "newY:" + newY);
                        set.setDuration(duration).start();
                        if (focusView.getVisibility() != View.VISIBLE) {
                            focusView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    /**
     * The frame grows by the s_35 dimension on every side of the item, with no vertical
     * adjustment; only a key listener is chained, and the shared rect is not written.
     */
    public static void registerGlobalFloatView(final Context context, final View itemLayout, final View focusView,
            final boolean hasAnim, final View.OnKeyListener onKeyListener) {
        if (itemLayout != null && focusView != null) {
            final int itemExtralSize = context.getResources().getDimensionPixelSize(R.dimen.s_35) * 2; // 增大的尺寸
            final int floatDuration = context.getResources().getInteger(R.integer.anim_dur2); // 增大动画效果的时间
            itemLayout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && focusView.getTag() != null) {
                        return true;
                    } else {
                        if (onKeyListener != null) {
                            return onKeyListener.onKey(view, keyCode, event);
                        } else {
                            return false;
                        }
                    }
                }
            });

            itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Example: an item 200 by 100 at (10, 50) with an extra size of 40 gives a 240
                    // by 140 frame at x 10 - 20 = -20, clamped to 0, and y 30.
                    if (hasFocus) {
                        Rect globalrect = new Rect();
                        view.getGlobalVisibleRect(globalrect);
                        // 增大后的位置和尺寸
                        newWidth = globalrect.width() + itemExtralSize;
                        newHeight = globalrect.height() + itemExtralSize;
                        int newX = globalrect.left - itemExtralSize / 2;
                        if (newX < 0) {
                            newX = 0;
                        }
                        int newY = globalrect.top - itemExtralSize / 2;
                        focusView.getGlobalVisibleRect(globalrect);
                        oldX = globalrect.left;
                        oldY = globalrect.top;
                        oldWidth = globalrect.width();
                        oldHeight = globalrect.height();
                        float scaleX = newWidth / oldWidth;
                        float scaleY = newHeight / oldHeight;
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
                        focusView.setLayoutParams(lp);
                        int duration;
                        if (focusView.getVisibility() == View.VISIBLE) {
                            duration = floatDuration;
                        } else {
                            duration = 0;
                        }

                        final AnimatorSet set = new AnimatorSet();
                        set.addListener(new Animator.AnimatorListener() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                focusView.setTag(set);// 存放当前动画
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                focusView.setTag(null);
                                oldHeight = newHeight;
                                oldWidth = newWidth;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                focusView.setTag(null);
                            }
                        });
                        if (focusView.getAnimation() != null) {
                            focusView.getAnimation().cancel();
                            focusView.clearAnimation();
                        }
                        if (focusView.getTag() != null && focusView.getTag() instanceof AnimatorSet) {
                            AnimatorSet animatorSet = (AnimatorSet) focusView.getTag();
                            animatorSet.cancel();// 取消当前动画
                        }
                        set.playTogether(ObjectAnimator.ofFloat(focusView, "translationX", new float[] { oldX, newX }),
                                ObjectAnimator.ofFloat(focusView, "translationY", new float[] { oldY, newY }));
                        if (!hasAnim) {
                            duration = 0;
                        }
                        set.setDuration(duration).start();
                        if (focusView.getVisibility() != View.VISIBLE) {
                            focusView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        }
    }

    /**
     * Convenience form with no key listener; delegates to the five-argument variant.
     */
    public static void registerGlobalFloatView(final Context context, final View itemLayout, final View focusView,
            final boolean hasAnim) {
        registerGlobalFloatView(context, itemLayout, focusView, hasAnim, null);
    }

    /**
     * Delegates to the full variant with isUserRectposition true and no caller listeners, so the
     * frame is shifted down by itemLayoutHeight and shortened by itemLayoutHeight + 14.
     */
    public static void registerGlobalFloatView(final Context context, final View itemLayout, final View focusView,
            final boolean hasAnim, final int itemLayoutHeight) {
        registerGlobalFloatView(context, itemLayout, focusView, hasAnim, itemLayoutHeight, true, null, null);
    }

    /**
     * Frame geometry comes from predicateView rather than from the item that has focus, so one
     * focus target can place the frame around another view. Precondition: itemLayout, focusView
     * and predicateView must all be non-null.
     */
    public static void registerGlobalFloatView(final Context context, final View itemLayout, final View focusView,
            final View predicateView, final boolean hasAnim, final OnFocusHandlerListener onFocusHandlerListener) {
        final int itemExtralSize = context.getResources().getDimensionPixelSize(R.dimen.s_35) * 2; // 增大的尺寸
        final int floatDuration = context.getResources().getInteger(R.integer.anim_dur2); // 增大动画效果的时间
        itemLayout.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && focusView.getTag() != null) {
                    return true;
                } else
                    return false;
            }
        });

        itemLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    Rect globalrect = new Rect();
                    predicateView.getGlobalVisibleRect(globalrect);
                    // 增大后的位置和尺寸
                    float newWidth = globalrect.width() + itemExtralSize;
                    float newHeight = globalrect.height() + itemExtralSize
                            + context.getResources().getDimensionPixelSize(R.dimen.s_20);

                    newX = globalrect.left - itemExtralSize / 2;
                    if (newX < 0) {
                        newX = 0;
                    }

                    newY = globalrect.top - itemExtralSize / 2;
                    focusView.getGlobalVisibleRect(globalrect);
                    oldX = globalrect.left;
                    oldY = globalrect.top;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) newWidth, (int) newHeight);
                    focusView.setLayoutParams(lp);
                    int duration;
                    if (focusView.getVisibility() == View.VISIBLE)
                        duration = floatDuration;
                    else
                        duration = 0;
                    AnimatorSet set = new AnimatorSet();
                    set.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            focusView.setTag("123");// 标记动画进行中
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            focusView.setTag(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    });
                    set.playTogether(ObjectAnimator.ofFloat(focusView, "translationX", new float[] { oldX, newX }),
                            ObjectAnimator.ofFloat(focusView, "translationY", new float[] { oldY, newY }));
                    if (!hasAnim) {
                        duration = 0;
                    }
                    // 这里总是立即移动，不使用计算出的时长
                    set.setDuration(0).start();
                    if (focusView.getVisibility() != View.VISIBLE) {
                        focusView.setVisibility(View.VISIBLE);
                    }

                }
                // Runs after positioning on focus gain and also on focus loss; itemLayout is the
                // same view the listener received, since this listener is set on it.
                if (onFocusHandlerListener != null) {
                    onFocusHandlerListener.onFocusHandler(itemLayout, hasFocus);
                }
            }
        });

    }

    /**
     * Direction is reversed from the registration methods: focusView is the target that is
     * measured, and itemLayout is the frame that is resized and moved at once, since both branches
     * pick a duration of 0. Precondition: focusView must be non-null; only itemLayout is checked.
     */
    public static void move2View(final Context context, final View itemLayout, final View focusView) {
        if (itemLayout != null) {
            final int itemExtralSize = context.getResources().getDimensionPixelSize(R.dimen.s_35) * 2; // 增大的尺寸
            final int floatDuration = context.getResources().getInteger(R.integer.anim_dur2); // 增大动画效果的时间
            Rect globalrect = new Rect();
            focusView.getGlobalVisibleRect(globalrect);
            // 增大后的位置和尺寸
            int newWidth = globalrect.width() + itemExtralSize;
            int newHeight = globalrect.height() + itemExtralSize;

            // Writes the shared static newX and newY, while oldX and oldY below are locals that
            // leave the statics alone.
            newX = globalrect.left - itemExtralSize / 2;
            if (newX < 0) {
                newX = 0;
            }

            newY = globalrect.top - itemExtralSize / 2;
            itemLayout.getGlobalVisibleRect(globalrect);
            int oldX = globalrect.left;
            int oldY = globalrect.top;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(newWidth, newHeight);
            itemLayout.setLayoutParams(lp);
            int duration;
            if (itemLayout.getVisibility() == View.VISIBLE)
                duration = 0;
            else
                duration = 0;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(itemLayout, "translationX", new float[] { oldX, newX }),
                    ObjectAnimator.ofFloat(itemLayout, "translationY", new float[] { oldY, newY }));
            set.setDuration(duration).start();
            if (itemLayout.getVisibility() != View.VISIBLE) {
                itemLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Callback for the predicateView variant, receiving the item and whether it gained or lost
     * focus.
     */
    public interface OnFocusHandlerListener {
        void onFocusHandler(View view, boolean hasFocus);
    }

    /**
     * 回到home主页
     * 
     * @param context
     */
    public static void goHome(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainActivity in the
        // task, so Back does not return to them. No new-task flag is set, so the context is
        // expected to be an Activity.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
