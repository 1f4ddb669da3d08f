/*
 * Turns the payment icon load result into the QR code bitmap shown in PayQrCodeFragment. When the
 * icon loads, it is scaled to the s_111 size and embedded as a logo. When loading fails, a plain
 * code is encoded instead. Cancel and start events do nothing. Both paths check isAdded first,
 * because the image can arrive after the fragment has left its activity and the resource lookups
 * would then fail. Both use the s_483 width and s_23 margin, so the code keeps the same size
 * either way.
 */
package com.letv.tvos.paysdk.appmodule.paynew;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.google.zxing.WriterException;
import com.letv.tvos.paysdk.a.QrCodeGenerator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class QrCodeImageListener implements ImageLoadingListener {

	final PayQrCodeFragment fragment;
	private final String qrContent;

	QrCodeImageListener(PayQrCodeFragment fragment, String qrContent) {
		this.fragment = fragment;
		this.qrContent = qrContent;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (fragment.isAdded()) {
			try {
				//logo, scaled to the logo size
				int logoSize = fragment.getResources().getDimensionPixelSize(fragment.getResources().getIdentifier("s_111", "dimen", fragment.getActivity().getPackageName()));
				Bitmap logo;
				if (loadedImage == null) {
					logo = null;
				} else {
					// Each axis is scaled separately. For a 222×111 icon with logoSize 111, scaleX
					// is 0.5 and scaleY is 1.0, so the logo becomes 111×111 and the aspect ratio
					// is not kept.
					float scaleX = (float) logoSize / loadedImage.getWidth();
					float scaleY = (float) logoSize / loadedImage.getHeight();
					Matrix matrix = new Matrix();
					matrix.postScale(scaleX, scaleY);
					logo = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
				}
				//qr code
				int qrCodeWidth = fragment.getResources().getDimensionPixelSize(fragment.getResources().getIdentifier("s_483", "dimen", fragment.getActivity().getPackageName()));
				int margin = fragment.getResources().getDimensionPixelSize(fragment.getResources().getIdentifier("s_23", "dimen", fragment.getActivity().getPackageName()));
				// A null logo is passed through when the loaded image was null.
				Bitmap result = QrCodeGenerator.encodeWithLogo(qrContent, logo, qrCodeWidth, margin);
				fragment.qrCodeImage.setImageBitmap(result);
			} catch (WriterException e) {
				// If encoding throws, the message is printed and the image view keeps whatever it
				// showed before.
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (fragment.isAdded()) {
			try {
				int margin = fragment.getResources().getDimensionPixelSize(fragment.getResources().getIdentifier("s_23", "dimen", fragment.getActivity().getPackageName()));
				int qrCodeWidth = fragment.getResources().getDimensionPixelSize(fragment.getResources().getIdentifier("s_483", "dimen", fragment.getActivity().getPackageName()));
				Bitmap bitmap = QrCodeGenerator.encode2(qrContent, qrCodeWidth, margin);
				fragment.qrCodeImage.setImageBitmap(bitmap);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}
}
