package com.garrador;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravelin.facedetectv1small.GarraDor;
import com.dravelin.facelivedetection.R;
import com.dravelin.facelivedetection.helper.GarraDorHelper;
import com.dravelin.facelivedetection.util.GuideRectCalculator;
import com.garrador.settings.ConfigLoader;
import com.garrador.settings.LiveConfig;
import com.garrador.storage.CameraHelper;
import com.garrador.storage.ImageStorage;
import com.garrador.view.SurfaceDraw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活体检测界面。读取assets中的garrador_config.xml(动作、是否随机), 打开前置摄像头预览,
 * 先引导用户把脸放进框内(GarraDorHelper.qualityCheckForGuide, 连续LiveConfig.getThresholdFacesNum()帧合格),
 * 再逐个做配置的动作(GarraDorHelper.startGarraDor), 全部通过后把最后一帧存成照片返回。
 * 超过LiveConfig.getLiveTimeCount()秒未完成为超时。
 * <p>
 * 结果: RESULT_OK, Intent中"result"为Bundle:
 * "check_pass"(boolean), 通过时"pic_result"为JPEG字节, 未通过时"mRezion"为原因码
 * ("0"连续性异常 "1"无人脸 "2"多人脸 "4"动作错误 "5"超时 "7"3D检测失败 "8"肤色检测失败)。
 * 用户点返回时为RESULT_CANCELED。
 */
public class GarraDorActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String REASON_CONTINUITY = "0";
    private static final String REASON_NO_FACE = "1";
    private static final String REASON_MULTI_FACE = "2";
    private static final String REASON_BAD_MOVEMENT = "4";
    private static final String REASON_TIMEOUT = "5";
    private static final String REASON_3D = "7";
    private static final String REASON_BAD_COLOR = "8";

    /**
     * 一帧NV21画面(480x640)的字节数
     */
    private static final int FRAME_SIZE = 480 * 640 * 3 / 2;

    private TextView tipView;
    private Handler handler;
    private boolean finished;
    private GuideRectCalculator guideRectCalculator;
    private boolean guided;
    private List<Integer> actions = new ArrayList<>();
    private int actionIndex;
    private byte[] lastFrame;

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

        ConfigLoader.getInstance().getConfigData(this, null);
        ImageStorage.init(this);
        for (char action : LiveConfig.getActions().toCharArray()) {
            actions.add(action - '0');
        }
        if (LiveConfig.isRandomable()) {
            Collections.shuffle(actions);
        }
        guideRectCalculator = new GuideRectCalculator(this);
        guideRectCalculator.setSurfaceDraw((SurfaceDraw) findViewById(R.id.iv_facerect));
        setCallbacks();

        guided = !LiveConfig.isNeedGuide();
        startAction(0);
        handler.postDelayed(timeoutRunnable, LiveConfig.getLiveTimeCount() * 1000L);
    }

    private void setCallbacks() {
        GarraDorHelper helper = new GarraDorHelper();
        helper.setQualityCheckSucessCallback(new GarraDorHelper.QualityCheckSuccessCallback() {
            @Override
            public void onQualityCheckSucess() {
                guided = true;
                startAction(0);
            }
        });
        helper.setGarraDorPassCallback(new GarraDorHelper.GarraDorPassCallback() {
            @Override
            public void onGarraDorPass() {
                if (actionIndex + 1 < actions.size()) {
                    startAction(actionIndex + 1);
                } else {
                    finishWithPicture();
                }
            }
        });
        helper.setNoFaceCallback(new GarraDorHelper.NoFaceCallback() {
            @Override
            public void onNoFaceResult() {
                finishWithResult(false, REASON_NO_FACE, null);
            }
        });
        helper.setNotSingleFaceCallback(new GarraDorHelper.NotSingleFaceCallback() {
            @Override
            public void onNotSingleFaceResult() {
                finishWithResult(false, REASON_MULTI_FACE, null);
            }
        });
        helper.setBad3dStructureCallback(new GarraDorHelper.Bad3DStructureCallback() {
            @Override
            public void onBad3DStructureResult() {
                finishWithResult(false, REASON_3D, null);
            }
        });
        helper.setBadColorCallback(new GarraDorHelper.BadColorCallback() {
            @Override
            public void onBadColorResult() {
                finishWithResult(false, REASON_BAD_COLOR, null);
            }
        });
        helper.setBadContinuityCallback(new GarraDorHelper.BadContinuityCallback() {
            @Override
            public void onBadContinuityResult() {
                finishWithResult(false, REASON_CONTINUITY, null);
            }
        });
        helper.setBadMovementCallback(new GarraDorHelper.BadMovementCallback() {
            @Override
            public void onBadMovementTypeResult() {
                finishWithResult(false, REASON_BAD_MOVEMENT, null);
            }
        });
    }

    /**
     * 从第index个动作开始检测(引导时也按第一个动作初始化)
     */
    private void startAction(int index) {
        actionIndex = index;
        int action = actions.get(index);
        GarraDorHelper.initSdk(this, new int[]{action});
        GarraDorHelper.setCurActionIndex(action);
        if (guided) {
            tipView.setText(GarraDorHelper.getmFaceGarraDorWrapper().showStatusTextInfo(actionTextIndex(action)));
        }
    }

    /**
     * 动作在GarraDorWrapper.STATUS_TEXTS中的提示: 凝视10, 点头7, 摇头9
     */
    private static int actionTextIndex(int action) {
        if (action == GarraDor.THIDMovementType.NodHead.ordinal()) {
            return 7;
        } else if (action == GarraDor.THIDMovementType.ShakeHead.ordinal()) {
            return 9;
        }
        return 10;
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
        if (finished || data == null || data.length < FRAME_SIZE) {
            return;
        }
        if (!guided) {
            GarraDorHelper.qualityCheckForGuide(guideRectCalculator.getGuidRect(), data, true);
            guideRectCalculator.drawGuidRange(LiveConfig.isAddRectable());
            return;
        }
        lastFrame = data.clone();
        GarraDorHelper.startGarraDor(lastFrame, null);
    }

    private void finishWithPicture() {
        String path = ImageStorage.getBestPicPathForCache();
        ImageStorage.savePicFromYuvData(lastFrame, path);
        finishWithResult(true, null, ImageStorage.imageToByte(path));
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
        if (GarraDorHelper.getmFaceGarraDorWrapper() != null) {
            GarraDorHelper.getmFaceGarraDorWrapper().garraDorUninit();
        }
        super.onDestroy();
    }
}
