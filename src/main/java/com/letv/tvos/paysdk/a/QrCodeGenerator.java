/*
 * Renders text as a QR code Bitmap with ZXing, optionally with a logo bitmap drawn at its centre.
 * Both encoders request a size-by-size matrix with no quiet zone. cropWithMargin then trims that
 * matrix to the box around its set modules and pads it with the given margin. The bitmap's size is
 * therefore the trimmed code plus twice the margin, not size. Set modules become black pixels and
 * all others white.
 */
package com.letv.tvos.paysdk.a;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public final class QrCodeGenerator {

    public static Bitmap encode2(String content, int size, int margin) throws WriterException {
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, Integer.valueOf(0));
        // Example: a code trimmed to 290 by 290 with a margin of 10 gives a 310 by 310 bitmap.
        BitMatrix cropWithMargin = cropWithMargin(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hashtable), margin);
        int width = cropWithMargin.getWidth();
        int height = cropWithMargin.getHeight();
        // Pixels are stored row by row, so (x, y) is at index y * width + x, which matches the
        // stride of width passed to setPixels.
        int[] iArr = new int[(width * height)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (cropWithMargin.get(x, y)) {
                    iArr[(y * width) + x] = Color.BLACK;
                } else {
                    iArr[(y * width) + x] = Color.WHITE;
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
        return createBitmap;
    }

    public static Bitmap encodeWithLogo(String content, Bitmap bitmap, int size, int margin) throws WriterException {
        if (bitmap != null) {
            Hashtable hashtable = new Hashtable();
            // Level H error correction lets the code still be read with the modules under the logo
            // hidden.
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hashtable.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hashtable.put(EncodeHintType.MARGIN, Integer.valueOf(0));
            BitMatrix cropWithMargin = cropWithMargin(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hashtable), margin);
            int width = cropWithMargin.getWidth();
            int height = cropWithMargin.getHeight();
            // Offsets that centre the logo. Example: for a code 310 wide and a logo 60 wide,
            // width2 is (310 - 60) / 2 = 125, so columns 125 to 184 come from the logo.
            int width2 = (width - bitmap.getWidth()) / 2;
            int height2 = (height - bitmap.getHeight()) / 2;
            int[] iArr = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A pixel is drawn as plain QR if it lies outside the logo rectangle or if
                    // either offset is zero. An offset is zero when the logo is as wide or as tall
                    // as the code, or one pixel smaller, and in that case no logo is drawn at all.
                    if (width2 == 0 || height2 == 0 || x < width2 || x >= bitmap.getWidth() + width2 || y < height2 || y >= bitmap.getHeight() + height2) {
                        if (cropWithMargin.get(x, y)) {
                            iArr[(y * width) + x] = Color.BLACK;
                        } else {
                            iArr[(y * width) + x] = Color.WHITE;
                        }
                    } else {
                        // Logo area: transparent logo pixels fall back to the QR module colour
                        int pixel = bitmap.getPixel(x - width2, y - height2);
                        // Only a fully transparent pixel falls back. Any other logo
                        // pixel, even a partly transparent one, is copied as it is.
                        if (pixel == Color.TRANSPARENT) {
                            if (cropWithMargin.get(x, y)) {
                                pixel = Color.BLACK;
                            } else {
                                pixel = Color.WHITE;
                            }
                        }
                        iArr[(y * width) + x] = pixel;
                    }
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(iArr, 0, width, 0, 0, width, height);
            return createBitmap;
        }
        // With no logo, encoding falls back to encode2, which sets no error-correction hint.
        return encode2(content, size, margin);
    }

    // Crops the matrix to its enclosing rectangle and surrounds it with the given margin
    private static BitMatrix cropWithMargin(BitMatrix bitMatrix, int margin) {
        int doubleMargin = margin * 2;
        int[] enclosingRectangle = bitMatrix.getEnclosingRectangle();
        // enclosingRectangle holds left, top, width and height, and the new matrix adds one margin
        // on each side.
        int width = enclosingRectangle[2] + doubleMargin;
        int height = enclosingRectangle[3] + doubleMargin;
        BitMatrix bitMatrix2 = new BitMatrix(width, height);
        bitMatrix2.clear();
        for (int x = margin; x < width - margin; x++) {
            for (int y = margin; y < height - margin; y++) {
                // Each inner cell reads the source at the same offset from the rectangle's
                // top-left corner, so the margin cells stay clear.
                if (bitMatrix.get((x - margin) + enclosingRectangle[0], (y - margin) + enclosingRectangle[1])) {
                    bitMatrix2.set(x, y);
                }
            }
        }
        return bitMatrix2;
    }
}
