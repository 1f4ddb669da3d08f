/*
 * Renders a source bitmap into a fixed-size icon with rounded corners, in one of two modes chosen
 * by backgroundColor. At -1 the source is scaled to cover the target, centred, clipped to a
 * rounded rectangle and then recycled. At 0 to 3 a rounded vertical gradient from the colors table
 * is painted, and the source, itself rounded by creatRoundBitmap, is inset 20 pixels inside it.
 * The per-side flag fields widen the rounded rectangle, and getExternalKey folds every drawing
 * parameter into one string.
 */
package com.letv.tvos.appstore.application.parser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

public class IconBitmapProcessor {
    
    /** 通过控制这一个Int字段，可以任意组合四个方向:(左，右，上，下)的弧度是否保留 **/
    public static final int RADIUS_STYLE_KEPT_LEFT = 0x00000001;
    public static final int RADIUS_STYLE_KEPT_RIGHT = 0x00000002;
    public static final int RADIUS_STYLE_KEPT_TOP = 0x00000004;
    public static final int RADIUS_STYLE_KEPT_BOTTOM = 0x00000008;
    
    private int[] IconBackgroundColor1 = {
            0xffead172, 0xffd7902b
    };
    private int[] IconBackgroundColor2 = {
            0xff1882c6, 0xff00aba5
    };
    private int[] IconBackgroundColor3 = {
            0xffcecece, 0xff919191
    };
    private int[] IconBackgroundColor4 = {
            0xff1cb58b, 0xff059669
    };
    
    /**
     * Indexed by backgroundColor 0 to 3; each pair gives the top and bottom colour of the
     * gradient.
     */
    private int[][] colors = {
            IconBackgroundColor1, IconBackgroundColor2, IconBackgroundColor3, IconBackgroundColor4
    };
    
    // 四个方向的弧度是否保留
    private int leftRadius = 0;
    private int rightRadius = 0;
    private int topRadius = 0;
    private int bottomRadius = 0;
    
    private int tagetWidth, tagetHeight;
    private float radius;
    public int backgroundColor = -1;
    
    /**
     * Leaves all side flags at 0 and backgroundColor at -1, so every corner of the target is
     * rounded in the white mode.
     */
    public IconBitmapProcessor(int w, int h, float r) {
        super();
        tagetWidth = w;
        tagetHeight = h;
        radius = r;
    }
    
    /**
     * 如果radiusStyle传-1则表示四个方向的弧度都保留；如果radiusStyle传0表示四个方向的弧度都不保留！
     * */
    public IconBitmapProcessor(int tagetWidth, int tagetHeight, float radius, int radiusStyle) {
        super();
        this.tagetWidth = tagetWidth;
        this.tagetHeight = tagetHeight;
        this.radius = radius;
        this.leftRadius = radiusStyle & RADIUS_STYLE_KEPT_LEFT;
        this.rightRadius = radiusStyle & RADIUS_STYLE_KEPT_RIGHT;
        this.topRadius = radiusStyle & RADIUS_STYLE_KEPT_TOP;
        this.bottomRadius = radiusStyle & RADIUS_STYLE_KEPT_BOTTOM;
        
    }
    
    public IconBitmapProcessor(int w, int h, int backgroundColor, float r) {
        super();
        tagetWidth = w;
        tagetHeight = h;
        radius = r;
        this.backgroundColor = backgroundColor;
        // Values outside -1..3 fall back to the white mode, so colors[backgroundColor] in
        // processBitmap stays in range for objects built here.
        if (backgroundColor < -1 || backgroundColor > 3) {
            this.backgroundColor = -1;
        }
    }
    
    /**
     * Masks the whole source, stretched to width × height, with an opaque rounded rectangle of the
     * shared radius; SRC_IN keeps source pixels only where that rectangle was drawn. All four
     * corners are rounded regardless of the side flags, and the input is not recycled.
     */
    public Bitmap creatRoundBitmap(Bitmap bitmap, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        Paint paint = new Paint();
        paint.setColor(0xffffffff);
        
        RectF rectF = new RectF(0, 0, width, height);
        
        canvas.drawRoundRect(rectF, radius, radius, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        
        return output;
    }
    
    /**
     * Produces a string that changes whenever size, side flags, radius or background mode changes,
     * e.g. roundCorner100x100l1r0t0b0_8.0_backgournd_-1.
     */
    public String getExternalKey() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("roundCorner").append(tagetWidth).append("x").append(tagetHeight)
                .append("l").append(leftRadius).append("r").append(rightRadius).append("t")
                .append(topRadius).append("b").append(bottomRadius).append("_").append(radius)
                .append("_backgournd").append("_").append(backgroundColor);
        return stringBuilder.toString();
    }
    
    public Bitmap processBitmap(final Bitmap bitmap) {
        // A null source yields null, and so does a zero target width or height in either mode.
        if (bitmap == null) {
            return null;
        } else {
            // backgroundColor= =-1的情况，表示背景色是白色，这一种情况的角，应该以最大缩放的比例来算，而不能包括任何被抛的比例，所以这里的处理方式是不能
            // 修改targetBmp的大小！
            if (backgroundColor == -1) {
                int srcWidth = bitmap.getWidth();
                int srcHeight = bitmap.getHeight();
                // Float division, so a zero height gives Infinity or NaN instead of throwing; the
                // zero check below then returns null before anything is drawn.
                float desRatio = (float) tagetWidth / tagetHeight;
                float srcRatio = (float) srcWidth / srcHeight;
                int conversionWidth = 0;
                int conversionHight = 0;
                // Scale to cover: one side fills the target and the other overflows. Example: a
                // 100×100 target and a 200×100 source give desRatio 1 < srcRatio 2, so the scaled
                // size is 200×100.
                if (desRatio < srcRatio) {
                    conversionHight = tagetHeight;
                    conversionWidth = (int) (tagetHeight * srcRatio);
                } else {
                    conversionWidth = tagetWidth;
                    conversionHight = (int) (tagetWidth / srcRatio);
                }
                
                // Centres the scaled image. In the example above, left is -50 and right is 150, so
                // 50 pixels are cut from each side.
                int left = (tagetWidth - conversionWidth) / 2;
                int top = (tagetHeight - conversionHight) / 2;
                int right = conversionWidth + left;
                int bottom = conversionHight + top;
                
                Bitmap targetBmp = null;
                if (0 != tagetWidth && 0 != tagetHeight) {
                    final Paint paint = new Paint();
                    
                    paint.setAntiAlias(true);
                    paint.setColor(0xffffffff);
                    
                    targetBmp = Bitmap.createBitmap(tagetWidth, tagetHeight, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(targetBmp);
                    
                    // A set side flag pushes that edge out by radius times the bit value (radius 8
                    // with the right bit gives 16 pixels). This moves that side's corners off the
                    // canvas, so that side is drawn square.
                    RectF bound = new RectF(0 - leftRadius * radius, 0 - topRadius * radius,
                            tagetWidth + rightRadius * radius, tagetHeight + bottomRadius * radius);
                    
                    float radius2 = radius;
                    canvas.drawRoundRect(bound, radius2, radius2, paint);
                    
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, null,
                            new RectF(left + 0, top + 0, right + 0, bottom + 0), paint);
                    // Recycled only in this mode, so callers must not draw the source after
                    // processBitmap returns.
                    bitmap.recycle();
                }
                return targetBmp;
                
            } else {
                Bitmap targetBmp = null;
                if (0 != tagetWidth && 0 != tagetHeight) {
                    targetBmp = Bitmap.createBitmap(tagetWidth, tagetHeight, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(targetBmp);
                    final Paint paint = new Paint();
                    
                    paint.setAntiAlias(true);
                    
                    // Vertical gradient from the first colour at the top edge to the second at the
                    // bottom.
                    Shader shader = new LinearGradient(0, 0, 0, tagetHeight, // 线性渐变
                            colors[backgroundColor], new float[]{
                                    0, 1
                            }, Shader.TileMode.CLAMP);
                    paint.setShader(shader);
                    
                    RectF bound = new RectF(0 - leftRadius * radius, 0 - topRadius * radius,
                            tagetWidth + rightRadius * radius, tagetHeight + bottomRadius * radius);
                    
                    float radius2 = radius;
                    canvas.drawRoundRect(bound, radius2, radius2, paint);
                    
                    // Insets the icon 20 pixels on every side, so a 100×100 target gets a 60×60
                    // icon at (20, 20). Targets of 40 pixels or less per side give a non-positive
                    // size, which Bitmap.createBitmap rejects.
                    RectF r = new RectF(20, 20, tagetWidth - 20, tagetHeight - 20);
                    
                    canvas.drawBitmap(creatRoundBitmap(bitmap, (int) r.width(), (int) r.height()),
                            null, r, paint);
                    
                }
                return targetBmp;
            }
        }
    }
}
