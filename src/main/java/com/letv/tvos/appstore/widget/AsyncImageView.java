package com.letv.tvos.appstore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.letv.tvos.appstore.AppConfig2;
import com.letv.tvos.appstore.R;
import com.letv.tvos.appstore.application.parser.RoundCornerBitmapProcessor;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class AsyncImageView extends ImageView {

    private boolean clearBackground;
    private boolean customDisplayer = false;
    private static ImageLoader imageLoader;
    
    private int radius;
    private int scaleX;
    private int scaleY;
    private boolean fadeIn = true;
    
    public AsyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private BitmapDisplayer displayer = new SimpleBitmapDisplayer();

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static Bitmap toCircle(Bitmap bitmap) {  
        int bmpWidth, bmpHeight, radius, offsetX, offsetY;  
        Bitmap bmp2c;  
        bmpWidth = bitmap.getWidth();  
        bmpHeight = bitmap.getHeight();  
        //检查原图的长宽哪个比较小（原图未必是正方形的）  
        if(bmpWidth > bmpHeight) {  
            //如果宽大于高  
            radius = bmpHeight / 2;  
            offsetX = (bmpWidth - bmpHeight) / 2;  
            offsetY = 0;  
            bmp2c = Bitmap.createBitmap(bmpHeight, bmpHeight, Bitmap.Config.ARGB_8888);  
        } else {  
            radius = bmpWidth / 2;  
            offsetX = 0;  
            offsetY = (bmpHeight - bmpWidth) / 2;  
            bmp2c = Bitmap.createBitmap(bmpWidth, bmpWidth, Bitmap.Config.ARGB_8888);  
        }  
        Paint paint = new Paint();  
        Canvas canvas = new Canvas(bmp2c);  
        paint.setAntiAlias(true);  
        paint.setColor(Color.WHITE);   
        canvas.drawCircle(bmp2c.getWidth()/2, bmp2c.getHeight()/2, radius, paint);  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        if(bmpWidth > bmpHeight) {  
            canvas.drawBitmap(bitmap, -offsetX, 0, paint);  
        } else {  
            canvas.drawBitmap(bitmap, 0, -offsetY , paint);  
        }  
        return bmp2c;
    }
    
    public static ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            context = context.getApplicationContext();
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, AppConfig2.imageCacheDir);
            int diskImageCacheSize = 50 * 1024 * 1024;
            LruDiskCache diskCache;
            try {
                diskCache = new LruDiskCache(cacheDir, new Md5FileNameGenerator(), diskImageCacheSize);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPoolSize(4)
                    .threadPriority(Thread.NORM_PRIORITY)
                    .denyCacheImageMultipleSizesInMemory()  
                    .diskCacheSize(diskImageCacheSize)
                    .diskCache(diskCache)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .memoryCacheExtraOptions(1280, 720) 
                    .diskCacheExtraOptions(1280, 720, null)  
                    .build();
            ImageLoader.getInstance().init(config);
            imageLoader = ImageLoader.getInstance();
        }
        return imageLoader;
    }
    
    private void displayImage(String uri, Drawable drawable, ImageLoadingListener imageLoadingListener) {
        ImageLoader imageLoader = getImageLoader(getContext());
        
        BitmapDisplayer bitmapDisplayer = new SimpleBitmapDisplayer();
        if (fadeIn) {
            bitmapDisplayer = new FadeInBitmapDisplayer(300, true, true, false);
        }
        Options decodingOptions = new Options();
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
        DisplayImageOptions loadOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true)
            .decodingOptions(decodingOptions)
            .displayer(customDisplayer ? displayer : bitmapDisplayer)
            .showImageOnLoading(drawable)
            .showImageOnFail(drawable)
            .build();
        imageLoader.displayImage(uri, this, loadOptions, null);
    }
    
    public static Bitmap cropToSquare(Bitmap src) {
        int srcWidht = src.getWidth();
        int srcHeight = src.getHeight();
        int square = srcWidht > srcHeight ? srcHeight : srcWidht;
        return Bitmap.createBitmap(src, (srcWidht > srcHeight ? (srcWidht - srcHeight) / 2 : 0), (srcWidht > srcHeight ? 0 : (srcHeight - srcWidht) / 2), square, square, null, false);
    }

    public final void displayRounded(int radius, int margin, String imageUrl) {
        this.displayer = new RoundCornerBitmapProcessor((int) radius, margin, getResources().getDimension(R.dimen.dp_10));
        this.customDisplayer = true;
        displayImage(imageUrl, null, null);
    }

    public final void displayRoundedWithResource(int radius, int margin, String imageUrl, int resource) {
        this.displayer = new RoundCornerBitmapProcessor((int) radius, margin, getResources().getDimension(R.dimen.dp_10));
        this.customDisplayer = true;
        loadImageWithPlaceholder(imageUrl, resource);
    }
    
    public final void displayRoundedDefault(int radius, int margin, String imageUrl, int defaultWidth, int defaultHeight) {
        this.displayer = new RoundCornerBitmapProcessor((int) radius, margin, getResources().getDimension(R.dimen.dp_10), 4);
        this.customDisplayer = true;
        loadImageWithPlaceholder(imageUrl, R.drawable.product_list_icon_default);
    }

    public final void setRoundedBitmap(Bitmap bitmap, int radius, int margin) {
        this.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, radius, margin));
    }

    public final void setDisplayer(BitmapDisplayer displayer) {
        this.displayer = displayer;
    }

    public final void loadImage(String url) {
        displayImage(url, null, null);
    }

    public final void loadImageWithPlaceholder(String url, int placeholderDrawableId) {
        ImageLoader imageLoader = getImageLoader(getContext());

        BitmapDisplayer bitmapDisplayer = new SimpleBitmapDisplayer();
        if (fadeIn) {
            bitmapDisplayer = new FadeInBitmapDisplayer(300, true, true, false);
        }
        Options decodingOptions = new Options();
        decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        decodingOptions.inPurgeable = true;
        decodingOptions.inInputShareable = true;
        DisplayImageOptions loadOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .resetViewBeforeLoading(true) 
            .decodingOptions(decodingOptions)
            .displayer(customDisplayer ? displayer : bitmapDisplayer)
            .showImageOnLoading(placeholderDrawableId)
            .showImageOnFail(placeholderDrawableId)
            .build();
        imageLoader.displayImage(url, this, loadOptions);
    }

    public final void setDisplayerOverride(boolean displayerOverride) {
        this.customDisplayer = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (clearBackground) {
            this.setBackgroundDrawable(null);
        }
        super.setImageDrawable(drawable);
    }

    public String toString() {
        return "[mRadius=" + this.radius + ", mScaleX=" + this.scaleX + ", mScaleY=" + this.scaleY + "]";
    }
}
