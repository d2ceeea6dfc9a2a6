package com.talsatec.personal.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩、解码和保存
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    /**
     * 按比例缩小到不超过 maxWidth x maxHeight，不放大
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * 以 JPEG 质量 quality（0-100）压缩后重新解码
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Bytes2Bimap(out.toByteArray());
    }

    /**
     * 把图片文件缩小到不超过 width x height 后存到临时目录，返回新文件路径，失败返回 null
     */
    public static String compressBitmap(String path, int width, int height) {
        Bitmap bitmap = fileToBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        return saveBitmapToFile(compressBitmap(bitmap, width, height), System.currentTimeMillis() + ".jpeg");
    }

    /**
     * 以 JPEG 保存到临时目录下的 fileName，返回文件路径，失败返回 null
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        File file = new File(StorageUtils.getTempCacheDir(), fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, e);
                }
            }
        }
    }

    public static Bitmap Bytes2Bimap(byte[] bytes) {
        if (bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 解码图片文件，采样到不小于 width x height 的最小尺寸
     */
    public static Bitmap fileToBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
