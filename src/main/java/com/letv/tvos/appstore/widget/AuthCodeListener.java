/*
 * Handles the captcha request result for AuthCodeDialog. On success it turns the hex text in
 * captchaData into bytes, decodes them as a bitmap and stores the captchaId on the dialog. On
 * failure it shows the error image and offers a reload dialog. The loading indicator is hidden on
 * both paths.
 */
package com.letv.tvos.appstore.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.network.IRequest;
import com.letv.tvos.appstore.application.network.OnNetworkCompleteListener;
import com.letv.tvos.appstore.appmodule.login.LoginActivity;
import com.letv.tvos.appstore.appmodule.login.model.AuthCodeModel;

import java.util.Locale;

final class AuthCodeListener implements OnNetworkCompleteListener<AuthCodeModel> {
	final AuthCodeDialog dialog;

	AuthCodeListener(AuthCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onNetworkCompleteSuccess(IRequest<AuthCodeModel> request, String xml) {
		AuthCodeModel model = request.getResponseObject().getResp();
		// A null model leaves the image and captchaId unchanged, but loading is still hidden.
		if (null != model) {
			// Spaces are removed and letters are uppercased under a fixed locale, so "3f a0"
			// becomes "3FA0", which the loop turns into the bytes 0x3F and 0xA0.
			String originalData = model.captchaData.trim().replace(" ", "").toUpperCase(Locale.US);
			int length = originalData.length();
			// Half the character count, rounded down: 5 characters give 2 bytes.
			byte[] data = new byte[length / 2];
			// decode hex pairs; a trailing odd character is ignored
			for (int i = 0; i + 1 < length; i += 2) {
				data[i / 2] = (byte) ((Integer.decode("0x" + originalData.substring(i, i + 1) + originalData.substring(i + 1, i + 2))) & 0xff);
			}
			// When the bytes are not a decodable image, decodeByteArray returns null and the image
			// view is left empty.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			dialog.authCodeImage.setImageBitmap(bitmap);
			dialog.captchaId = model.captchaId;
		} 
		((LoginActivity)dialog.context).hideLoading();
	}

	@Override
	public final void onNetworkCompleteFailed(IRequest<AuthCodeModel> request, String message) {
		dialog.authCodeImage.setImageDrawable(dialog.context.getResources().getDrawable(R.drawable.authcode_error));
		((LoginActivity)dialog.context).hideLoading();
		// The retry callback keeps this listener so that confirming can reach the same dialog.
		ConfirmDialog2.create(dialog.context, new AuthCodeRetryCallback(this)).show();
	}
}
