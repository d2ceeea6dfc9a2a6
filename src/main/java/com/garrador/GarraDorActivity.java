package com.garrador;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.facelivedetection.R;
import com.garrador.settings.LiveConfig;
import com.garrador.storage.CameraHelper;

import java.io.ByteArrayOutputStream;

/**
 * 活体检测界面(stand-in)。厂商的动作活体检测需要其本地库, 本工程中没有,
 * 这里保留界面和结果约定, 检测结果由摄像头交来的画面给出:
 * 打开前置摄像头预览, 第一帧可读的画面(需要亮度检查时亮度要在阈值内)即作为检测通过的人脸照片返回;
 * 超过LiveConfig.getLiveTimeCount()秒没有可用画面则返回超时。
 * <p>
 * 结果: RESULT_OK, Intent中"result"为Bundle:
 * "check_pass"(boolean), 通过时"pic_result"为JPEG字节, 未通过时"mRezion"为原因码("5"超时)。
 * 用户点返回时为RESULT_CANCELED。
 */
public class GarraDorActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * 原因码: 操作超时
     */
    private static final String REASON_TIMEOUT = "5";

    private TextView tipView;
    private Handler handler;
    private boolean finished;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            finishWithResult(false, REASON_TIMEOUT, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htjc_activity_garrador);
        handler = new Handler();

        tipView = (TextView) findViewById(R.id.tv_tip);
        tipView.setText(R.string.htjc_face_in_box);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finished = true;
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        SurfaceView preview = (SurfaceView) findViewById(R.id.sfv_preview);
        preview.getHolder().addCallback(this);

        handler.postDelayed(timeoutRunnable, LiveConfig.getLiveTimeCount() * 1000L);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!CameraHelper.openCamera(this, holder)) {
            Toast.makeText(this, R.string.htjc_camera_not_start, Toast.LENGTH_SHORT).show();
            finished = true;
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        CameraHelper.startPreView(this, null, handler);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.stopCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (finished || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21: 亮度w*h字节, 色度w*h/2字节; 尺寸对不上的画面无法读取
        if (size == null || size.width <= 0 || size.height <= 0
                || data.length < size.width * size.height * 3 / 2) {
            return;
        }
        if (LiveConfig.isNeedCheck()) {
            float mean = brightMean(data, size.width * size.height);
            if (mean < LiveConfig.getThresholdBrightMeanMin()) {
                tipView.setText(R.string.htjc_guide_remind_dark);
                return;
            }
            if (mean > LiveConfig.getThresholdBrightMeanMax()) {
                tipView.setText(R.string.htjc_guide_remind_bright);
                return;
            }
        }
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out)) {
            return;
        }
        finishWithResult(true, null, out.toByteArray());
    }

    /**
     * 亮度平面(NV21前w*h字节)的平均值, 0~255
     */
    private static float brightMean(byte[] nv21, int pixels) {
        long sum = 0;
        for (int i = 0; i < pixels; i++) {
            sum += nv21[i] & 0xff;
        }
        return (float) sum / pixels;
    }

    private void finishWithResult(boolean pass, String reason, byte[] picture) {
        if (finished) {
            return;
        }
        finished = true;
        Bundle result = new Bundle();
        result.putBoolean("check_pass", pass);
        if (pass) {
            result.putByteArray("pic_result", picture);
        } else {
            result.putString("mRezion", reason);
        }
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeoutRunnable);
        CameraHelper.stopCamera();
        super.onDestroy();
    }
}
