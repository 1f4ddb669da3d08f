/*
 * Fills ManageActivity's shared avatarBitmap with a circular crop of the head_un_loginn drawable,
 * but only when no bitmap is set yet. It then always posts message 11 to the activity's handler7.
 */
package com.letv.tvos.appstore.appmodule.setting;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.letv.tvos.appstore.R.drawable;
import com.letv.tvos.appstore.widget.AsyncImageView;

final class DefaultAvatarLoader implements Runnable {
	final ManageActivity activity;

	DefaultAvatarLoader(ManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(this.activity.avatarBitmap == null) {
			this.activity.avatarBitmap = AsyncImageView.toCircle(BitmapFactory.decodeResource(this.activity.getResources(), drawable.head_un_loginn));
		}

		Message message = new Message();
		message.what = 11;
		this.activity.handler7.sendMessage(message);
	}
}
