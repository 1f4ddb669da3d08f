package com.letv.tvos.appstore.application.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder
{

    /**
     * Encodes contents as a UTF-8 QR code requested at size by size, with zxing's margin set to 0.
     * The third argument has no effect.
     */
    public static Bitmap encodeQrCode(String contents, int size, int ignored)
        throws WriterException
    {
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));
        BitMatrix bitmatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        // The final size is the symbol's bounding box plus 20 per axis, so it can differ from size.
        bitmatrix = addQuietZone(bitmatrix, 10);
        int width = bitmatrix.getWidth();
        int height = bitmatrix.getHeight();
        int pixels[] = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            for (int x = 0; x < width; x++)
            {
                if (bitmatrix.get(x, y))
                {
                    // Set modules are opaque black; -1 is opaque white, 0xffffffff.
                    pixels[y * width + x] = 0xff000000;
                } else
                {
                    pixels[y * width + x] = -1;
                }
            }

        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Crops the matrix to the bounding box of its set bits, then adds an empty border margin wide
     * on every side. A 200x200 box with margin = 10 becomes 220x220.
     */
    private static BitMatrix addQuietZone(BitMatrix bitmatrix, int margin)
    {
        int doubleMargin = margin * 2;
        int rect[] = bitmatrix.getEnclosingRectangle();
        int width = rect[2];
        int height = rect[3];
        width += doubleMargin;
        height += doubleMargin;
        BitMatrix padded = new BitMatrix(width, height);
        padded.clear();
        for (int x = margin; x < width - margin; x++)
        {
            for (int y = margin; y < height - margin; y++)
            {
                if (bitmatrix.get((x - margin) + rect[0], (y - margin) + rect[1]))
                {
                    padded.set(x, y);
                }
            }

        }

        return padded;
    }
}
