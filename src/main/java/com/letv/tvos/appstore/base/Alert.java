package com.letv.tvos.appstore.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Singleton toast helper. Every toast uses the context stored on first use.
 */
public class Alert {
	/**
	 * These can be passed as the customToast duration.
	 */
	public static final int SHORT = Toast.LENGTH_SHORT;
	public static final int Long = Toast.LENGTH_LONG;
	private static Alert alert;
	private Context mContext;

	private Alert() {
		super();

	}

	private Alert(final Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * 获得一个实例
	 * 
	 * @param context
	 *            上下文
	 * @return Alert
	 */
	public synchronized static Alert get(final Context context) {
		// Only the first caller's context is kept for the life of the process. Later contexts are
		// ignored.
		if (alert == null) {
			alert = new Alert(context);
		}
		return alert;
	}

	/**
	 * 显示Toast
	 * 
	 * @param msg
	 *            显示的消息
	 * @param islong
	 *            是否显示长时间的Toast
	 * @return Toast
	 */
	protected Toast makeToast(final String msg, boolean islong) {
		// islong selects LENGTH_LONG, otherwise LENGTH_SHORT.
		final Toast toast;
		if (islong) {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		}
		return toast;
	}

	/**
	 * 显示Toast
	 * 
	 * @param pid
	 *            显示的消息的资源id
	 * @param islong
	 *            是否显示长时间的Toast
	 * @return Toast
	 */
	protected Toast makeToast(final int pid, final boolean islong) {
		final Toast toast;
		if (islong) {
			toast = Toast.makeText(mContext, pid, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(mContext, pid, Toast.LENGTH_SHORT);
		}
		return toast;
	}

	/**
	 * 显示一个短时间的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * 
	 */
	public void shortToast(final String msg) {
		makeToast(msg, false).show();
	}

	/**
	 * 显示一个短时间的Toast
	 * 
	 * @param pid
	 *            显示的字符串
	 * 
	 */
	public void shortToast(final int pid) {
		makeToast(pid, false).show();
	}

	/**
	 * 显示一个长时间的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * 
	 */
	public void longToast(final String msg) {
		makeToast(msg, true).show();
	}

	/**
	 * 显示一个长时间的Toast
	 * 
	 * @param pid
	 *            显示的字符串
	 * 
	 */
	public void longToast(final int pid) {
		makeToast(pid, true).show();
	}

	/**
	 * 使用指定上下文的Toast
	 * 
	 * @param context
	 * @param resId
	 * @param duration
	 *            0显示一个短时间 1显示一个长时间
	 */
	public void customToast(Context context, int resId, int duration) {
		// Uses the given context, not the stored one. The duration goes straight to Toast.
		Toast toast;
		toast = Toast.makeText(context, resId, duration);
		toast.show();
	}

	/**
	 * 显示一个居中的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void centerToast(final String msg, boolean islong) {
		gravityToast(msg, Gravity.CENTER, islong);
	}

	/**
	 * 显示一个居左的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void leftToast(final String msg, boolean islong) {
		gravityToast(msg, Gravity.LEFT, islong);
	}

	/**
	 * 显示一个居右的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void rightToast(final String msg, boolean islong) {
		gravityToast(msg, Gravity.RIGHT, islong);
	}

	/**
	 * 显示一个居顶部的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void topToast(final String msg, boolean islong) {
		gravityToast(msg, Gravity.TOP, islong);
	}

	/**
	 * 显示一个居底部的Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void bottomToast(final String msg, boolean islong) {
		gravityToast(msg, Gravity.BOTTOM, islong);
	}

	/**
	 * 显示一个Toast
	 * 
	 * @param msg
	 *            显示的字符串
	 * @param gravity
	 *            显示的布局, 左，右，上，下，中
	 * @param islong
	 *            是否显示长时间的Toast
	 */
	public void gravityToast(final String msg, final int gravity, boolean islong) {
		final Toast toast = makeToast(msg, islong);
		// Zero offsets place the toast exactly where the gravity puts it.
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}

}
