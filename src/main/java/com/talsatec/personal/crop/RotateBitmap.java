/*
 * Pairs a bitmap with a rotation in degrees and derives from them the rotated size and a matrix
 * that turns the bitmap about its centre. getWidth and getHeight read the held bitmap, as does
 * getRotateMatrix for a nonzero rotation, so none of them may be called after recycle clears it.
 */
package com.talsatec.personal.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 带旋转角度的图片包装类
 */
public class RotateBitmap {

    private Bitmap bitmap;
    private int rotation;

    public RotateBitmap(Bitmap bitmap) {

        this.bitmap = bitmap;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {

        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 becomes 90, while -90 keeps its sign; setRotation stores its
        // argument unreduced.
        this.rotation = rotation % 360;
    }

    public int getRotation() {

        return rotation;
    }

    public void setRotation(int rotation) {

        this.rotation = rotation;
    }

    public Bitmap getBitmap() {

        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {

        this.bitmap = bitmap;
    }

    public Matrix getRotateMatrix() {
        // Example: a 200x100 bitmap at 90 degrees is shifted by (-100,-50), rotated, then shifted
        // by (50,100), because the sizes are swapped.
        Matrix matrix = new Matrix();
        if (rotation != 0) {
            // 完成偏移，是图像中心移到原点
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            // 偏移原点到新的中心
            matrix.postTranslate(getWidth() / 2, getHeight() / 2);
        }
        return matrix;
    }

    public boolean isOrientationChanged() {

        // 90 gives 1 and 270 gives 3, so both count as changed; 180 gives 2 and 45 gives 0, so
        // neither does.
        return (rotation / 90) % 2 != 0;
    }

    /**
     * 旋转横向图像和竖向图像的情况下，宽度与高度需要调换
     * 
     * @return
     */
    public int getHeight() {

        return isOrientationChanged() ? bitmap.getWidth() : bitmap.getHeight();
    }

    /**
     * 此处需要同 getHeight 一起理解
     * 
     * @see #getHeight()
     * @return
     */
    public int getWidth() {

        return isOrientationChanged() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * 释放宿主 Bitmap 资源
     */
    public void recycle() {

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
