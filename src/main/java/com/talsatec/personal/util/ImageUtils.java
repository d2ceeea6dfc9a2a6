package com.talsatec.personal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ThumbnailUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Universal-Image-Loader 的显示参数
 */
public class ImageUtils {

    /**
     * 本地 drawable 资源的图片地址，例如 "drawable://2130837504"
     */
    public static String generateLocalResImgUri(int resId) {
        return "drawable://" + resId;
    }

    /**
     * 内存、磁盘都缓存的默认显示参数
     */
    public static DisplayImageOptions getDisplayImageOptions() {
        return builder().build();
    }

    /**
     * 解码后裁成指定大小的缩略图（居中裁剪）
     */
    public static DisplayImageOptions getDisplayImageOptions(final ImageSize size) {
        return builder().preProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return ThumbnailUtils.extractThumbnail(bitmap, size.getWidth(), size.getHeight());
            }
        }).build();
    }

    /**
     * 四个角都为圆角，radius 为像素
     */
    public static DisplayImageOptions getRoundCornerImageOptions(int radius) {
        return builder().displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    /**
     * 只有上边两个角为圆角
     */
    public static DisplayImageOptions getTopRoundCornerImageOptions(final int radius) {
        return builder().displayer(new BitmapDisplayer() {
            @Override
            public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
                // 下半部分画成直角
                canvas.drawRect(0, bitmap.getHeight() / 2f, bitmap.getWidth(), bitmap.getHeight(), paint);
                imageAware.setImageBitmap(output);
            }
        }).build();
    }

    private static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
