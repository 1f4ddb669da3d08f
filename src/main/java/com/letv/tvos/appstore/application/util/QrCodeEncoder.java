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
     * Encodes s as a UTF-8 QR code requested at i by i, with zxing's margin set to 0. The third
     * argument is overwritten and has no effect.
     */
    public static Bitmap encodeQrCode(String s, int i, int j)
        throws WriterException
    {
        Hashtable hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, Integer.valueOf(0));
        MultiFormatWriter multiformatwriter = new MultiFormatWriter();
        BarcodeFormat barcodeformat = BarcodeFormat.QR_CODE;
        BitMatrix bitmatrix = multiformatwriter.encode(s, barcodeformat, i, i, hashtable);
        // The final size is the symbol's bounding box plus 20 per axis, so it can differ from i.
        bitmatrix = addQuietZone(bitmatrix, 10);
        j = bitmatrix.getWidth();
        i = bitmatrix.getHeight();
        int ai[] = new int[j * i];
        for (int k = 0; k < i; k++)
        {
            for (int i1 = 0; i1 < j; i1++)
            {
                if (bitmatrix.get(i1, k))
                {
                    // Set modules are opaque black; -1 is opaque white, 0xffffffff.
                    ai[k * j + i1] = 0xff000000;
                } else
                {
                    ai[k * j + i1] = -1;
                }
            }

        }

        Bitmap bitmap = Bitmap.createBitmap(j, i, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.setPixels(ai, 0, j, 0, 0, j, i);
        return bitmap;
    }

    /**
     * Crops the matrix to the bounding box of its set bits, then adds an empty border i wide on
     * every side. A 200x200 box with i = 10 becomes 220x220.
     */
    private static BitMatrix addQuietZone(BitMatrix bitmatrix, int i)
    {
        int l = i * 2;
        int ai[] = bitmatrix.getEnclosingRectangle();
        int i1 = ai[2];
        int k = ai[3];
        i1 += l;
        k += l;
        BitMatrix bitmatrix1 = new BitMatrix(i1, k);
        bitmatrix1.clear();
        l = i;
        for (; l < i1 - i; l++)
        {
            for (int j = i; j < k - i; j++)
            {
                if (bitmatrix.get((l - i) + ai[0], (j - i) + ai[1]))
                {
                    bitmatrix1.set(l, j);
                }
            }

        }

        return bitmatrix1;
    }
}
