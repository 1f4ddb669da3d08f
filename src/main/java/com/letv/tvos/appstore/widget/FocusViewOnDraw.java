/*
 * Draws a nine-patch focus frame around a target view and animates it there over a fixed number of
 * frames. moveFocusTo turns the target's screen location into coordinates relative to this view's
 * parent and widens the rectangle by inset and margin. Mode 2 then sets the frame directly, while
 * modes 0 and 1 store start offsets and end values in a FocusDrawParams. onDraw advances animFrame
 * on each draw, eases the rectangle along a sine curve and invalidates until animFrameCount frames
 * have passed. Decoded nine-patches are cached per resource id in this instance's map.
 */
package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.tvos.appstore.R;

import java.util.HashMap;
import java.util.Map;

public class FocusViewOnDraw extends View   {
    private FocusDrawParams animParams;
    private NinePatch ninePatch;
    private Map<Integer, NinePatch> ninePatchCache;
    /**
     * Padding added around the target on every side; the constructors set it from a dimension
     * resource and moveFocusTo sets it to 20.
     */
    private int margin = 26;
    /**
     * Bitmap size of the most recently decoded nine-patch; a cache hit leaves these values
     * unchanged.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Rectangle that onDraw paints, in this view's canvas coordinates.
     */
    private int drawLeft = 0;
    private int drawTop = 0;
    private int drawRight = 0;
    private int drawBottom = 0;
    private int[] parentLocation;
    private int animFrame = 0;
    /**
     * Number of frames in one animation; the frame at animFrameCount reaches the sine peak.
     */
    private int animFrameCount = 7;
    private int inset;
    private com.letv.tvos.appstore.widget.FocusMarker focusCallback;

    public FocusViewOnDraw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.margin = (int)this.getResources().getDimensionPixelSize(R.dimen.dp_17);
        this.loadNinePatch(R.drawable.focus_view);
        // A transparent background leaves only the nine-patch visible.
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    public FocusViewOnDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.margin = (int)this.getResources().getDimensionPixelSize(R.dimen.dp_17);
        this.loadNinePatch(R.drawable.focus_view);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * A cache hit reuses the stored NinePatch. Any exception, such as from a bitmap that fails to
     * decode, is printed and leaves ninePatch as it was.
     */
    private void loadNinePatch(int p_resId) {
        try {
            if(ninePatchCache == null) {
                ninePatchCache = new HashMap<Integer, NinePatch>();
            }
            if(ninePatchCache.containsKey(Integer.valueOf(p_resId))) {
                this.ninePatch = ninePatchCache.get(Integer.valueOf(p_resId));
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), p_resId);
                this.imageWidth = bitmap.getWidth();
                this.imageHeight = bitmap.getHeight();
                this.ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), (String)null);
                this.ninePatchCache.put(Integer.valueOf(p_resId), this.ninePatch);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mode 2 jumps to the target, mode 0 slides from the current frame, and mode 1 grows from the
     * image size at the target's centre. A null view changes only the nine-patch and the margin.
     */
    public final void moveFocusTo(View view, int mode, int width, int height) {
        this.loadNinePatch(R.drawable.btn_detail_focus);
        this.margin = 20;
        if(view != null) {
            int[] location = new int[2];
            int[] size = new int[2];
            view.getLocationOnScreen(location);
            size[0] = view.getWidth();
            size[1] = view.getHeight();
            if(size == null) {
                size = new int[]{this.drawRight - this.drawLeft, this.drawBottom - this.drawTop};
            }

            // A positive inset enlarges all four sides; otherwise only the height changes, by
            // inset.
            if(this.inset > 0) {
                location[0] -= this.inset;
                location[1] -= this.inset;
                size[0] += this.inset * 2;
                size[1] += this.inset * 2;
            } else {
                size[1] += this.inset;
            }

            this.parentLocation = new int[2];
            if(this.getParent() != null && this.getParent() instanceof ViewGroup) {
                View parent = (View)this.getParent();
                parent.getLocationOnScreen(this.parentLocation);
            }

            // Example: target at screen (300,200) sized 200x100, parent at (100,50), margin 20,
            // inset 0 gives location (180,130) and size 240x140.
            location[0] -= this.parentLocation[0];
            location[1] -= this.parentLocation[1];
            location[0] -= this.margin;
            location[1] -= this.margin;
            size[0] += this.margin * 2;
            size[1] += this.margin * 2;

            if (this.focusCallback != null) {
                com.letv.tvos.appstore.widget.FocusMarker callback = this.focusCallback;
            }

            switch(mode) {
            case 2:
                drawLeft = location[0];
                drawRight = drawLeft + size[0];
                drawTop = location[1];
                drawBottom = drawTop + size[1];
                this.animParams = null;
                break;
            case 0:
                this.animFrame = 0;
                this.animParams = new FocusDrawParams(this);
                // Start fields hold the change from the old frame to the new one and end fields
                // hold the old frame. At the last frame sin is 1, so the result is the new frame.
                // Example: old left 100, new left 180 gives startLeft 80; frame 1 draws about 117
                // and frame 7 draws 180.
                this.animParams.startLeft = location[0] - this.drawLeft;
                this.animParams.startTop = location[1] - this.drawTop;
                this.animParams.startRight = size[0] - (this.drawRight - this.drawLeft);
                this.animParams.startBottom = size[1] - (this.drawBottom - this.drawTop);
                this.animParams.endLeft = this.drawLeft;
                this.animParams.endTop = this.drawTop;
                this.animParams.endBottom = this.drawBottom - this.drawTop;
                this.animParams.endRight = this.drawRight - this.drawLeft;
                break;
            case 1:
                this.animFrame = 0;
                this.animParams = new FocusDrawParams(this);
                // End values describe an image-sized rectangle centred on the target, and the
                // negative start offsets spread it to the target's size. Example: size 240, image
                // 60 gives endLeft = loc + 90 and startLeft = -90, so it ends at loc.
                this.animParams.startLeft = -(size[0] % 2 == 0?size[0] / 2:(size[0] + 1) / 2) + (this.imageWidth % 2 == 0?this.imageWidth / 2:(this.imageWidth + 1) / 2);
                this.animParams.startTop = -(size[1] % 2 == 0?size[1] / 2:(size[1] + 1) / 2) + (this.imageHeight % 2 == 0?this.imageHeight / 2:(this.imageHeight + 1) / 2);
                this.animParams.startRight = size[0] - this.imageWidth;
                this.animParams.startBottom = size[1] - this.imageHeight;
                this.animParams.endLeft = location[0] + (size[0] % 2 == 0?size[0] / 2:(size[0] - 1) / 2) - (this.imageWidth % 2 == 0?this.imageWidth / 2:(this.imageWidth - 1) / 2);
                this.animParams.endTop = location[1] + (size[1] % 2 == 0?size[1] / 2:(size[1] - 1) / 2) - (this.imageHeight % 2 == 0?this.imageHeight / 2:(this.imageHeight - 1) / 2);
                this.animParams.endBottom = this.imageHeight;
                this.animParams.endRight = this.imageWidth;
                break;
            default:
                break;
            }

            this.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // animFrame rises on every draw, so frames run from 1 to 7 with sin(pi/14 times frame),
        // about 0.22 up to 1, which is fast at first and slows into the end.
        ++this.animFrame;
        if(this.animFrame <= this.animFrameCount && this.animParams != null) {
            this.drawLeft = this.animParams.endLeft + (int)((double)this.animParams.startLeft * Math.sin(3.141592653589793D / (double)(this.animFrameCount * 2) * (double)this.animFrame));
            this.drawTop = this.animParams.endTop + (int)((double)this.animParams.startTop * Math.sin(3.141592653589793D / (double)(this.animFrameCount * 2) * (double)this.animFrame));
            this.drawBottom = this.drawTop + (int)((double)this.animParams.startBottom * Math.sin(3.141592653589793D / (double)(this.animFrameCount * 2) * (double)this.animFrame)) + this.animParams.endBottom;
            this.drawRight = this.drawLeft + (int)((double)this.animParams.startRight * Math.sin(3.141592653589793D / (double)(this.animFrameCount * 2) * (double)this.animFrame)) + this.animParams.endRight;
            this.invalidate();
        } else if(this.focusCallback != null && this.animFrame > this.animFrameCount) {
            int[] location = new int[2];
            this.getLocationInWindow(location);
            com.letv.tvos.appstore.widget.FocusMarker callback = this.focusCallback;
        }

        // With no animation, as in mode 2 or after the last frame, the last computed rectangle is
        // drawn.
        Rect r = new Rect(this.drawLeft, this.drawTop, this.drawRight, this.drawBottom);
        this.ninePatch.draw(canvas, r);
    }



}
