package com.garrador.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dravelin.facedetectv1small.FaceDetect;

/**
 * 预览上的人脸框：引导框(屏幕坐标)和检测到的人脸框(480宽的画面坐标, 按屏幕宽度缩放)
 */
public class SurfaceDraw extends View {

    private final Paint guidePaint = new Paint();
    private final Paint facePaint = new Paint();
    private FaceDetect.b guideRect;
    private FaceDetect.b faceRect;

    public SurfaceDraw(Context context) {
        this(context, null);
    }

    public SurfaceDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(4);
        guidePaint.setColor(Color.WHITE);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(3);
        facePaint.setColor(Color.GREEN);
    }

    public void drawSurfaceView(FaceDetect.b guide, FaceDetect.b face) {
        guideRect = guide;
        faceRect = face;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (guideRect != null) {
            canvas.drawRect(guideRect.a, guideRect.b, guideRect.c, guideRect.d, guidePaint);
        }
        if (faceRect != null && faceRect.c > faceRect.a) {
            float ratio = getWidth() / 480f;
            canvas.drawRect(faceRect.a * ratio, faceRect.b * ratio, faceRect.c * ratio, faceRect.d * ratio, facePaint);
        }
    }
}
