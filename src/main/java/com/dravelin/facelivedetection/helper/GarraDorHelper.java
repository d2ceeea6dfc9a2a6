/*
 * Runs face liveness and guide-quality checks over native face detection, illumination and
 * liveness engines that live in static fields shared by all callers. initSdk must run first: it
 * builds the engines once, resets the shared point and rectangle arrays, and configures the
 * liveness wrapper with the first action code. Each camera frame then goes to startGarraDor, which
 * maps the wrapper's state onto the registered listeners. Counters let short runs of no-face or
 * multi-face frames pass, and a flag keeps the pass listener to one call per arming. The guide
 * checks detect a face, test it against a guide rectangle and lighting, and count consecutive good
 * frames until a LiveConfig threshold fires the success listener.
 */
package com.dravelin.facelivedetection.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import com.dravelin.FaceSDK.FaceGarraDor;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.IllumineDetect;
import com.dravelin.facedetectv1small.GarraDor;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.settings.LiveConfig;
import com.garrador.storage.DebugLog;
import com.garrador.storage.ImageStorage;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 
 * 说明 ：活检、质检逻辑主体
 */
public class GarraDorHelper {

    /**
     * Callback type taken by the deprecated quality checks, with a no-argument overload and a
     * face-count overload.
     */
    public static interface ResultCallback {
        void onResult();
        void onResult(int faceNum);
    }

    /**
     * Callback type of startGarraDor's second parameter, with an index-only overload and an
     * index-plus-data overload.
     */
    public static interface IndexedResultCallback {
        void onResult(int index);
        void onResult(int index, Object data);
    }

    /**
     * Face count from the last deprecated guide check that decoded its image; only that method
     * writes it.
     */
    private static int faceNum;

    public static int getFaceNum() {
        return faceNum;
    }

    /**
     * Number of consecutive frames that passed the guide check. Both qualityCheckForGuide
     * overloads share it. Any failing frame sets it back to 0, and so does reaching
     * LiveConfig.getThresholdFacesNum().
     */
    private static int guideSuccessCount;



    /**
     * Clears the guide streak so a new guide session starts from zero. Without it, a streak of 2
     * left from earlier frames would let success fire two frames sooner.
     */
    public static void resetGuilderCount() {
        guideSuccessCount = 0;
    }

    /**
     * Action codes for the session; initSdk replaces this with the caller's array, and element 0
     * becomes the first method given to the wrapper.
     */
    private static int [] positions = {0, 1, 2};

    /**
     * Set only through setFps and cleared to 0 when a liveness pass is reported.
     */
    private static int fps;

    /**
     * garraDorSetMethod sets it to the active method code, and a reported pass sets it back to 10;
     * startGarraDor gives 0 its gaze shortcut.
     */
    private static int curActionIndex = 10;//当前activity是什么活检界面

    /**
     * Only read and written through its accessors.
     */
    private static boolean hasSetMethod;

    private static final String TAG = GarraDorHelper.class.getSimpleName();

    private static GarraDorWrapper faceGarraDorWrapper;

    private static FaceDetect faceDetect;

    private static IllumineDetect illumineDetect;

    /**
     * Counts NoFace frames since the last reset. A frame with saveImageState 1 resets it, and so
     * does the frame that fires the no-face listener; other states leave it unchanged, so the
     * frames need not be consecutive.
     */
    private static int noFaceCount;

    /**
     * Same counting rules as noFaceCount, for NotSingleFace frames and the multi-face listener.
     */
    private static int multiFaceCount;

    /**
     * Guard for the pass listener; initSdk clears it, and garraDorSetMethod sets or clears it
     * according to the method code.
     */
    private static boolean passReported;

    /**
     * Stores technologys as positions, which must hold at least one element because positions[0]
     * is read. Creates the engines only when their fields are null, then initialises the wrapper
     * and resets its method. Returns the wrapper's init result.
     */
    public static int initSdk(Context ctx,int[] technologys) {
        positions = technologys;
        for (int i = 0; i < positions.length; i++) {
            DebugLog.info(TAG, "48 positions[" + i + "] = " + positions[i]);
        }

        // Fresh points on every call, so state from an earlier session is not carried into
        // liveDetecting.
        for (int i = 0; i < 10; i++) {
            facePointFsLast[i] = new PointF();
        }

        // Only the first 10 slots are renewed; if the flag-based guide check has already swapped
        // in a 20-entry array, that array keeps its length and slots 10 to 19 keep their old
        // objects.
        for (int i = 0; i < 10; i++) {
            THIDFaceRect[i] = new FaceDetect.b();
        }

        // The engines live for the process and are reused by every later initSdk call; only the
        // face detector gets an explicit init call.
        if (faceDetect == null) {
            faceDetect = new FaceDetect();
            faceDetect.THIDInitFaceDetect();
        }

        if (illumineDetect == null) {
            illumineDetect = new IllumineDetect();
        }

        if (faceGarraDorWrapper == null) {
            faceGarraDorWrapper = new GarraDorWrapper();
        }

        // The fixed 480x640 preview size matches the constants hard-coded in the flag-based guide
        // check and in cropFaceBitmap.
        GarraDorWrapper.GarraDorConfig config = new GarraDorWrapper.GarraDorConfig();
        config.previewWidth = 480;
        config.previewHeight = 640;
        config.processMaxFrames = LiveConfig.getProcessMaxFrames();
        config.maxEyeDis = LiveConfig.getMaxEyeDis();

        // One-element array carrying the first action code into garraDorInit.
        int[] methodIndex = new int [1];
        methodIndex[0] = positions[0];
        DebugLog.info(TAG, "GarraDorHelperNew---第一个动作--" + methodIndex[0]);

        // Cleared before init so a new session can report its pass again.
        passReported = false;

        int retinit = faceGarraDorWrapper.garraDorInit(ctx, config,
                methodIndex);

        // Ten-slot parameter block in which only slots 0 to 5 are filled and the rest stay 0. Slot
        // 0 repeats the first action, slots 1 to 4 come from LiveConfig, and slot 5 is the
        // constant 10.
        int[] methodIni = new int[10];
        methodIni[0] = methodIndex[0];
        methodIni[1] = LiveConfig.getCurProcessMaxNum();
        methodIni[2] = LiveConfig.getFrameScale();
        methodIni[3] = LiveConfig.getActiveMovementScale();
        methodIni[4] = LiveConfig.getUnActiveMovementScale();
        methodIni[5] = 10;

        faceGarraDorWrapper.garraDorResetMethod(methodIni);

        // Only the garraDorInit result is returned to the caller.
        return retinit;
    }

    /**
     * Does nothing; the engines and arrays built by initSdk stay in their static fields.
     */
    @Deprecated
    public static void unInitSdk() {
    }


    /**
     * Per-frame liveness step. NoFace and NotSingleFace are checked first. The pass and failure
     * states are handled only when result.saveImageState is 1, so any other frame produces no
     * listener call and leaves both counters as they were.
     */
    public static void startGarraDor(byte[] imageValue,IndexedResultCallback callback) {

        // A new result object per frame, so no state carries over from the previous frame's
        // result.
        GarraDorWrapper.GarraDorResult result = new GarraDorWrapper.GarraDorResult();

        if (faceGarraDorWrapper == null) {
            Log.d(TAG, "startGarraDor(), mFaceGarraDorWrapper is null");

        }
        // THIDFaceRect and facePointFsLast are passed as the same static arrays that getRect
        // returns and initSdk refills.
        faceGarraDorWrapper.liveDetecting(imageValue, result, THIDFaceRect,
                facePointFsLast);

        // Read once before branching, so a pass on this frame, which resets the index to 10, does
        // not change the gaze test below.
        int currentActionIndex = getCurActionIndex();

        //无人脸的判断
        if (GarraDor.THIDMovementLiveState.NoFace == result.movementLiveState) {
            noFaceCount++;
            // Example: with getNoFaceNum() at 3 and interruption enabled, the fourth NoFace frame
            // since the last reset fires the listener and the count starts again from 0; with
            // interruption disabled the count just keeps growing.
            if ((noFaceCount > LiveConfig.getNoFaceNum())
                    && LiveConfig.isNoFaceInterrupted()) {
                Log.e("result", "活检不通过，无人脸");
                if (noFaceCallback != null) {
                    noFaceCallback.onNoFaceResult();
                }
                noFaceCount = 0;
            }
        } else if (GarraDor.THIDMovementLiveState.NotSingleFace == result.movementLiveState) {

            // Same threshold pattern as the no-face branch, using getMultiFaceNum() and
            // isMultiFaceInterrupted().
            multiFaceCount++;
            if ((multiFaceCount > LiveConfig.getMultiFaceNum())
                    && LiveConfig.isMultiFaceInterrupted()) {
                Log.e("result", "活检不通过，多人脸");
                if (notSingleFaceCallback != null) {
                    notSingleFaceCallback.onNotSingleFaceResult();
                }
                multiFaceCount = 0;
            }
        } else if (1 == result.saveImageState) {

            // A saved frame clears both counters, so only no-face or multi-face frames with no
            // saved frame between them add up toward a threshold.
            noFaceCount = 0;
            multiFaceCount = 0;

            // A saved frame passes when the wrapper reports IsLive, or when the action index is 0
            // and gazeSucceed is set; every other state falls through to the failure mapping.
            if (GarraDor.THIDMovementLiveState.IsLive == result.movementLiveState
                    || ((currentActionIndex == 0)
                    && (true == GarraDorHelper.isGazeSucceed()))) {
                // passReported makes the pass callback fire at most once until it is cleared by
                // initSdk or garraDorSetMethod.
                if (!passReported) {
                    passReported = true;
                    Log.e("result", "活检通过");
                    Log.e("gaze", "活检通过   gazeSucceed = " + GarraDorHelper.isGazeSucceed() + " , ACTION_GAZE = 0");
                    // After a pass, fps is zeroed, the action index goes to 10 so the gaze
                    // shortcut for index 0 stops applying, and the ImageStorage temp index
                    // restarts at 0, all before the listener runs.
                    fps = 0;


                    setCurActionIndex(10);
                    ImageStorage.setTmpIndex(0);

                    if (livePassCallback != null) {
                        livePassCallback.onGarraDorPass();
                    }

                }
            } else {

                // Failure states map to one listener each. FaceDetectError, BadMovementType and
                // GarraDorError share the bad-movement listener, and any state not listed here
                // gives no callback.
                if (GarraDor.THIDMovementLiveState.Bad3DStructure == result.movementLiveState) {
                    Log.e("result", "活检不通过，3d检测失败");
                    if (bad3DStructureCallback != null) {
                        bad3DStructureCallback.onBad3DStructureResult();
                    }
                } else if (GarraDor.THIDMovementLiveState.BadColor == result.movementLiveState) {
                    Log.e("result", "活检不通过，肤色检测失败");
                    if (badColorCallback != null) {
                        badColorCallback.onBadColorResult();
                    }
                } else if (GarraDor.THIDMovementLiveState.BadContinuity == result.movementLiveState) {
                    Log.e("result", "活检不通过，连续性检测失败");
                    if (badContinuityCallback != null) {
                        badContinuityCallback.onBadContinuityResult();
                    }
                } else if (GarraDor.THIDMovementLiveState.FaceDetectError == result.movementLiveState
                        || GarraDor.THIDMovementLiveState.BadMovementType == result.movementLiveState
                        || GarraDor.THIDMovementLiveState.GarraDorError == result.movementLiveState) {
                    Log.e("result", "活检不通过，互斥动作 result.movementLiveState = " + result.movementLiveState.ordinal());
                    if (badMovementCallback != null) {
                        badMovementCallback.onBadMovementTypeResult();
                    }
                }
            }

        }

    }

    /**
     * Returns the live static array itself, so callers see later detector writes; its length is 10
     * after initSdk and 20 after the flag-based guide check has run.
     */
    public static FaceDetect.b[] getRect() {
        return THIDFaceRect;
    }

    /**
     * File-based guide check. It saves the frame to cache as 0.jpg, decodes it, detects faces in
     * gray, and checks the first face against the guide rectangle. It then crops the face,
     * measures illumination and updates the shared streak. If 0.jpg cannot be decoded, nothing is
     * counted and no listener is called.
     */
    @Deprecated
    public static void qualityCheckForGuide(byte[] imgByteArray,
                                            FaceDetect.b guideTHIDFaceRect, ResultCallback rc) {

        // The decode below reads cachePath/0.jpg, and the save index is set to 0 both before
        // saving and before deleting that file.
        ImageStorage.setmSaveBitmapIndex(0);
        ImageStorage.savePicByBlur(imgByteArray, emptyResultCallback);

        Bitmap bitmap = BitmapFactory
                .decodeFile(ImageStorage.getCachePath()
                        + File.separator + 0 + ".jpg");

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // One gray byte per pixel, produced by toGrayBytes from the decoded bitmap.
            byte[] rgb = toGrayBytes(bitmap, width, height);
            System.gc();

            Rect dtRect = new Rect();
            dtRect.left = 0;
            dtRect.top = 0;
            dtRect.right = width;
            dtRect.bottom = height;
            // pnFaceNum starts at 20, the capacity of faceRects, and after detection holds the
            // count that is read below.
            int[] pnFaceNum = new int[1];
            pnFaceNum[0] = 20;
            int eyeDis = 40;
            int stride = width;
            FaceDetect.b[] faceRects = new FaceDetect.b[20];
            for (int k = 0; k < 20; k++) {
                faceRects[k] = new FaceDetect.b();
            }

            int nRet = faceDetect
                    .THIDFaceDetectVer(1, rgb, width, height, dtRect,
                            eyeDis, stride, faceRects, pnFaceNum);

            faceNum = pnFaceNum[0];
            DebugLog.info(TAG, "233 faceNum[0] = " + pnFaceNum[0]);

            if (pnFaceNum[0] > 0) {


                // Reflects the first face's x span across the image width. Example: width 480, a =
                // 100, c = 300 gives left 180 and right 380.
                int left = width - faceRects[0].c;
                int right = width - faceRects[0].a;
                DebugLog.info(TAG, "198 left= " + left + " right =  " + right);

                // The face fits when the guide's a and b are no greater, and its c and d no
                // smaller, than the reflected x span and the face's own b and d.
                if ((guideTHIDFaceRect.a <= left)
                        && (guideTHIDFaceRect.b <= faceRects[0].b)
                        && (guideTHIDFaceRect.c >= right)
                        && (guideTHIDFaceRect.d >= faceRects[0].d)) {

                    Bitmap saveBitmap = getCuttedBitmap(ImageStorage.getCachePath()
                            + File.separator + 0 + ".jpg");

                    // When the crop finds no face, the method returns with the streak unchanged
                    // and no listener called.
                    if(saveBitmap==null){
                        return;
                    }

                    int bmpWidth = saveBitmap.getWidth();
                    int bmpHeidht = saveBitmap.getHeight();

                    byte[] image = toGrayBytes(saveBitmap, bmpWidth,
                            bmpHeidht);
                    System.gc();

                    // One-element output slots for the mean, variance, over-exposure and
                    // under-exposure values logged below.
                    float[] pnhermean = new float[1];
                    pnhermean[0] = 0;
                    float[] pnhervariance = new float[1];
                    pnhervariance[0] = 0;

                    float[] pfburnmean = new float[1];
                    pfburnmean[0] = 0;
                    float[] pfcoldmean = new float[1];
                    pfcoldmean[0] = 0;
                    illumineDetect.THIDIllumineDetect(image, bmpWidth, bmpHeidht,
                            pnhermean, pnhervariance, pfburnmean, pfcoldmean);

                    DebugLog.info(TAG, "平均=" + pnhermean[0] + " 方差="
                            + pnhervariance[0] + " 过曝="
                            + pfburnmean[0] + " 欠曝=" + pfcoldmean[0]);


                    // For this one device model string, the under-exposure test is looser: the
                    // minimum mean is lowered by 10 and the under-exposure limit raised by 0.1.
                    // Example: with a minimum of 80, a mean of 75 passes here but fails on other
                    // devices.
                    if(Build.MODEL.equals("MX4")){
                        if((pnhermean[0] < (LiveConfig.getThresholdBrightMeanMin()-10.0F))
                                || pfcoldmean[0] > (LiveConfig.getThresholdUnderExposure()+0.1)){
                            // Under-exposure is tested first, so a frame that trips both tests is
                            // reported only as under-exposed, and the streak resets.
                            guideSuccessCount = 0;
                            if (underExposureCallback != null) {
                                underExposureCallback.onUnderExposure();
                            }
                        } else if((pnhermean[0] > LiveConfig.getThresholdBrightMeanMax())
                                || pfburnmean[0] > LiveConfig.getThresholdOverExposure()) {
                            guideSuccessCount = 0;
                            if (overExposureCallback != null) {
                                overExposureCallback.onOverExposure();
                            }
                        } else {
                            if (qualityValidCallback != null) {
                                qualityValidCallback.onQualityCheckValid();
                            }
                            // The valid listener fires on every good frame, before the threshold
                            // test below.
                            guideSuccessCount++;
                        }
                        //其它
                    }else{
                        if((pnhermean[0] < LiveConfig.getThresholdBrightMeanMin())
                                || pfcoldmean[0] > LiveConfig.getThresholdUnderExposure()){
                            guideSuccessCount = 0;
                            if (underExposureCallback != null) {
                                underExposureCallback.onUnderExposure();
                            }
                        } else if((pnhermean[0] > LiveConfig.getThresholdBrightMeanMax())
                                || pfburnmean[0] > LiveConfig.getThresholdOverExposure()) {
                            guideSuccessCount = 0;
                            if (overExposureCallback != null) {
                                overExposureCallback.onOverExposure();
                            }
                        } else {
                            if (qualityValidCallback != null) {
                                qualityValidCallback.onQualityCheckValid();
                            }
                            guideSuccessCount++;
                        }
                    }


                    // Example: with getThresholdFacesNum() at 3, the third consecutive good frame
                    // fires success and sets the streak back to 0.
                    if (guideSuccessCount >= LiveConfig
                            .getThresholdFacesNum()) {
                        guideSuccessCount = 0;
                        Log.e("result", "引导通过");

                        if (qualitySuccessCallback != null) {
                            qualitySuccessCallback.onQualityCheckSucess();
                        }
                    }

                } else {
                    // 进入框中才算成功，所以要清零
                    guideSuccessCount = 0;

                    Log.e("result", "引导不通过，矩形框不在指定范围内");
                    if (qualityFailCallback != null) {
                        qualityFailCallback.onQualityCheckFail();
                    }
                }
            } else {

                // 不进入框中算失败，所以要清零
                guideSuccessCount = 0;

                Log.e("result", "引导不通过，无人脸");
                if (qualityFailCallback != null) {
                    qualityFailCallback.onQualityCheckFail();
                }
            }

            // Logs the first rectangle even when no face was found.
            final String format = "198 rect[0].left = %d rect[0].top = %d rect[0].right = %d rect[0].bottom = %d";
            String tmp = String.format(format, faceRects[0].a,
                    faceRects[0].b, faceRects[0].c,
                    faceRects[0].d);

            tmp += "faceDetectSDK nRet=" + nRet + " FaceNum="
                    + pnFaceNum[0];
            DebugLog.info(TAG, tmp);

            // Cleanup runs on every path that reaches here, so the next call saves and decodes a
            // fresh 0.jpg.
            bitmap.recycle();
            System.gc();

            ImageStorage.setmSaveBitmapIndex(0);
            ImageStorage.deleteFile(ImageStorage.getCachePath(), "0.jpg");

            DebugLog.info(TAG, "198 guideTHIDFaceRect.left = "
                    + guideTHIDFaceRect.a + " guideTHIDFaceRect.top = "
                    + guideTHIDFaceRect.b + " guideTHIDFaceRect.right = "
                    + guideTHIDFaceRect.c + " guideTHIDFaceRect.bottom = "
                    + guideTHIDFaceRect.d);

        }
    }

    /**
     * Live-preview guide check on fixed 480x640 frames. The YUV frame becomes BGR and then gray,
     * liveness runs on the raw bytes, faces are detected and a fast quality result is computed for
     * the first rectangle. With flag false it only returns that result; with flag true it also
     * updates the streak and listeners, and returns null for a rejected frame.
     */
    public static FaceDetect.a qualityCheckForGuide(FaceDetect.b isAvailable, byte[] imgByteArray,
                                                                boolean  flag){

        byte[] bgrBuffer = null;

        // The UVC conversion into the shared ImageStorage buffer runs only when UvcInputAPI
        // reports its native library loaded.
        if(UvcInputAPI.isSoLoaded){
            bgrBuffer = ImageStorage.getByteForUVCYuvtoRgb();
            UvcInputAPI.UVCYuvtoRgb(480, 640, imgByteArray, bgrBuffer);
        }

        // One gray byte per pixel: 480 * 640 = 307200 bytes.
        byte[] grayByteBuffer = new byte[480 * 640];
        faceDetect.ARGBtoGray(bgrBuffer, grayByteBuffer, 480, 640);

        GarraDorWrapper.GarraDorResult result = new GarraDorWrapper.GarraDorResult();

        // Liveness also runs on these frames; its state is used below only to reject BadContinuity
        // frames.
        faceGarraDorWrapper.liveDetecting(imgByteArray, result, THIDFaceRect,
                facePointFsLast);

        Rect dtRect = new Rect();
        dtRect.left = 0;
        dtRect.top = 0;
        dtRect.right = 480;
        dtRect.bottom = 640;
        int[] pnFaceNum = new int[1];
        pnFaceNum[0] = 20;
        int eyeDis = 40;
        int stride = 480;

        // THIDFaceRect is replaced with a 20-entry array. After this, getRect and startGarraDor
        // pass the larger array, not the 10 set up in initSdk.
        THIDFaceRect = new FaceDetect.b[20];
        for (int k = 0; k < 20; k++) {
            THIDFaceRect[k] = new FaceDetect.b();
        }

        faceDetect
                .THIDFaceDetectVer(1, grayByteBuffer, 480, 640, dtRect,
                        eyeDis, stride, THIDFaceRect, pnFaceNum);

        // Quality is computed from the first rectangle whatever the detected count.
        FaceDetect.a aBHV = new FaceDetect.a();
        int [] tkRect = new int[4];
        tkRect[0] = THIDFaceRect[0].a;
        tkRect[1] = THIDFaceRect[0].b;
        tkRect[2] = THIDFaceRect[0].c;
        tkRect[3] = THIDFaceRect[0].d;
        faceDetect.THIDGetFaceQualityFast(grayByteBuffer, tkRect,aBHV, 480, 640);

        if(flag){
            // A frame reaches the containment test only if a face was found and the liveness state
            // is not BadContinuity; other failure states still get through.
            if (pnFaceNum[0] > 0 && (GarraDor.THIDMovementLiveState.BadContinuity != result.movementLiveState)) {
                // Same reflection as the deprecated check, against the fixed width 480.
                int left = 480 - THIDFaceRect[0].c;
                int right = 480 - THIDFaceRect[0].a;

                if ((isAvailable.a <= left)
                        && (isAvailable.b <= THIDFaceRect[0].b)
                        && (isAvailable.c >= right)
                        && (isAvailable.d >= THIDFaceRect[0].d)) {

                    // A positive c in the quality result counts as a good frame. Otherwise the
                    // frame is reported as under-exposed and the streak resets; this path never
                    // calls the over-exposure listener.
                    if(aBHV.c > 0) {
                        if (qualityValidCallback != null) {
                            qualityValidCallback.onQualityCheckValid();
                        }
                        guideSuccessCount++;
                    }else{
                        guideSuccessCount = 0;
                        if (underExposureCallback != null) {
                            underExposureCallback.onUnderExposure();
                        }
                    }

                    if (guideSuccessCount >= LiveConfig
                            .getThresholdFacesNum()) {
                        guideSuccessCount = 0;
                        Log.e("result", "引导通过");

                        if (qualitySuccessCallback != null) {
                            qualitySuccessCallback.onQualityCheckSucess();
                        }
                    }

                } else {
                    // 进入框中才算成功，所以要清零
                    guideSuccessCount = 0;

                    Log.e("result", "引导不通过，矩形框不在指定范围内");
                    if (qualityFailCallback != null) {
                        qualityFailCallback.onQualityCheckFail();
                    }
                    // A null return tells the caller the frame failed the guide; a frame that
                    // passed returns the quality object even before the threshold is reached.
                    aBHV = null;
                }

            } else {

                // 不进入框中算失败，所以要清零
                guideSuccessCount = 0;

                Log.e("result", "引导不通过，无人脸");
                if (qualityFailCallback != null) {
                    qualityFailCallback.onQualityCheckFail();
                }
                aBHV = null;
            }
        }
        return aBHV;
    }

    /**
     * Loads the best picture at scale 1 and detects faces. If any are found, it computes
     * illumination statistics on either the cut face or the whole image, as
     * LiveConfig.isCuttable() chooses. The statistics are only logged, with no thresholds and no
     * listeners. Returns the face count, or 0 when the picture cannot be loaded.
     */
    @Deprecated
    public static int qualityCheck(ResultCallback rc) {
        int nFaceNum = 0;

        Bitmap bitmap = ImageStorage.getBitmapByPathAndScale(
                ImageStorage.getBestPicPathForSdcard(), 1);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            byte[] rgb =toGrayBytes(bitmap,width,height);
            System.gc();

            Rect dtRect = new Rect();
            dtRect.left = 0;
            dtRect.top = 0;
            dtRect.right = width;
            dtRect.bottom = height;
            int[] pnFaceNum = new int[1];
            pnFaceNum[0] = 20;
            int eyeDis = 40;
            int stride = width;
            FaceDetect.b[] faceRects = new FaceDetect.b[20];
            for (int k = 0; k < 20; k++) {
                faceRects[k] = new FaceDetect.b();
            }

            int nRet = faceDetect
                    .THIDFaceDetectVer(1, rgb, width, height, dtRect,
                            eyeDis, stride, faceRects, pnFaceNum);

            String tmp = "197 faceDetectSDK nRet=" + nRet + "FaceNum="
                    + pnFaceNum + " rect[0].left = "
                    + faceRects[0].a + " rect[0].top = "
                    + faceRects[0].b + " rect[0].right = "
                    + faceRects[0].c + " rect[0].bottom = "
                    + faceRects[0].d;

            DebugLog.info(TAG, tmp);
            //质量检测
            if (pnFaceNum[0] > 0) {

                float[] pnhermean = new float[1];
                pnhermean[0] = 0;
                float[] pnhervariance = new float[1];
                pnhervariance[0] = 0;

                float[] pfburnmean = new float[1];
                pfburnmean[0] = 0;
                float[] pfcoldmean = new float[1];
                pfcoldmean[0] = 0;

                Bitmap saveBitmap = null;
                if (LiveConfig.isCuttable()) {
                    saveBitmap = ImageStorage.getCutImage(
                            ImageStorage.getBestPicPathForSdcard(),
                            faceRects[0]);
                } else {
                    saveBitmap = ImageStorage.getBitmapByPathAndScale(
                            ImageStorage.getBestPicPathForSdcard(), 1);
                }

                int bmpWidth = saveBitmap.getWidth();
                int bmpHeidht = saveBitmap.getHeight();

                byte[] image = toGrayBytes(saveBitmap, bmpWidth, bmpHeidht);

                illumineDetect.THIDIllumineDetect(image, bmpWidth, bmpHeidht,
                        pnhermean, pnhervariance, pfburnmean, pfcoldmean);

                DebugLog.info(TAG, "平均=" + pnhermean[0] + "方差="
                        + pnhervariance[0] + "\n过曝=" + pfburnmean[0]
                        + " 欠曝=" + pfcoldmean[0]);

                // Packs the first three bytes of each 4-byte pixel into b1; for pixel 2, bytes 8
                // to 10 go to 6 to 8.
                ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
                bitmap.copyPixelsToBuffer(buffer);
                byte[] b1 = new byte[width * height * 3];
                for (int i = 0; i < width * height; i++) {
                    System.arraycopy(buffer.array(), i * 4, b1, i * 3, 3);
                }

                saveBitmap.recycle();

            }

            bitmap.recycle();
            System.gc();

            nFaceNum = pnFaceNum[0];
        }
        return nFaceNum;
    }

    /**
     * Detects faces in the image at picPath and returns ImageStorage's cut of the first face. It
     * returns null when the file does not decode or no face is found. In debug mode the gray bytes
     * and the cut are also written to fixed sdcard paths.
     */
    public static Bitmap getCuttedBitmap(String picPath) {

        Bitmap resultBitmap = null;

        Bitmap bitmap = ImageStorage.getBitmapByPath(picPath);

        if (bitmap != null) {

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            byte[] rgb = toGrayBytes(bitmap, width, height);

            if (LiveConfig.isDebug()) {
                ImageStorage.saveImageByByteAndPath(rgb, "/sdcard/raw_pic");
            }

            Rect dtRect = new Rect();
            dtRect.left = 0;
            dtRect.top = 0;
            dtRect.right = width;
            dtRect.bottom = height;
            int[] pnFaceNum = new int[1];
            pnFaceNum[0] = 20;
            int eyeDis = 40;

            FaceDetect.b[] faceRects = new FaceDetect.b[20];
            for (int k = 0; k < 20; k++) {
                faceRects[k] = new FaceDetect.b();
            }

            faceDetect.THIDFaceDetectVer(1, rgb, width,
                    height, dtRect, eyeDis, width, faceRects, pnFaceNum);
            if (pnFaceNum[0] > 0) {
                DebugLog.info(TAG, " +++ 341 ++++ faceNum[0] = " + pnFaceNum[0]);

                resultBitmap = ImageStorage.getCutImage(picPath, faceRects[0]);

                if (LiveConfig.isDebug()) {
                    ImageStorage.bitmapToJpeg(resultBitmap, "/sdcard/Pictures/1.jpg");
                }
            }

            bitmap.recycle();
        }
        return resultBitmap;
    }

    /**
     * Converts the bitmap to gray and runs the native FaceGarraDor process on it. Returns slot 2
     * of the 34-int result array, or 0 for a null bitmap.
     */
    public static int garraDorForCheck(Bitmap bitmap) {
        int result = 0;

        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            byte[] rgb = toGrayBytes(bitmap, width, height);

            Rect dtRect = new Rect();
            dtRect.left = 0;
            dtRect.top = 0;
            dtRect.right = width;
            dtRect.bottom = height;
            int[] pnFaceNum = new int[1];
            pnFaceNum[0] = 20;
            FaceDetect.b[] faceRects = new FaceDetect.b[20];
            for (int k = 0; k < 20; k++) {
                faceRects[k] = new FaceDetect.b();
            }

            int[] pnResults = new int[34];
            pnResults[0] = 1;// 有人脸
            pnResults[1] = 0;// 无可算bgr的质量分
            pnResults[2] = 0;// 无结果

            FaceGarraDor.jniGarraDorProcess(rgb, pnResults);

            // The native call reads and writes pnResults in place; only slot 2 is returned.
            result = pnResults[2];

        }

        return result;
    }

    /**
     * Assumes 4 bytes per pixel. Example: 480x640 copies 1228800 bytes out of the bitmap and
     * returns 307200 gray bytes. Bitmap.copyPixelsToBuffer throws if the bitmap needs more room
     * than this buffer.
     */
    private static byte[] toGrayBytes (Bitmap bitmap, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bgr = buffer.array();
        byte[] rgb = new byte[width * height];
        faceDetect.ARGBtoGray(bgr, rgb, width, height);
        System.gc();
        return rgb;

    }

    /**
     * methodIndex must hold at least one element. The action index is updated before the wrapper
     * is told, so a null wrapper still changes local state; hasSetMethod is not touched here.
     */
    public static void garraDorSetMethod(int[] methodIndex) {
        DebugLog.info(TAG, "328  methodIdx[0] = " + methodIndex[0]);

        // Setting method 6 marks the pass as already reported, so startGarraDor fires no pass
        // callback for that action. Any other method re-arms the callback.
        if(6 == methodIndex[0]){
            passReported = true;
        }else {
            passReported = false;
        }

        setCurActionIndex(methodIndex[0]);
        if (faceGarraDorWrapper != null) {
            faceGarraDorWrapper
                    .garraDorSetMethod(methodIndex);

        } else {
            DebugLog.info(TAG, "mFaceGarraDorWrapper is null");
        }
    }


    public static int getFps() {
        return fps;
    }

    public static void setFps(int fps) {
        GarraDorHelper.fps = fps;
    }

    /**当前是什么活检界面
     * @return
     */
    public static int getCurActionIndex() {
        return curActionIndex;
    }

    public static void setCurActionIndex(int curActionIndex) {
        GarraDorHelper.curActionIndex = curActionIndex;
    }

    /**初始化sdk后 ，是否设置过
     * @return
     */
    public static boolean isHasSetMethod() {
        return hasSetMethod;
    }

    public static void setHasSetMethod(boolean hasSetMethod) {
        GarraDorHelper.hasSetMethod = hasSetMethod;
    }

    /**
     * Returns the shared wrapper, which is null until initSdk or the setter provides one.
     */
    public static GarraDorWrapper getmFaceGarraDorWrapper() {
        return faceGarraDorWrapper;
    }

    /**
     * Replaces the shared wrapper for all later frames and method changes; initSdk creates one
     * only when this field is null, so a wrapper set here is kept.
     */
    public static void setmFaceGarraDorWrapper(GarraDorWrapper wrapper) {
        faceGarraDorWrapper = wrapper;
    }

    /**
     * Each listener slot holds at most one listener: a later set call replaces the earlier one.
     * Null turns that notification off, since every call site checks for null.
     */
    private static BadMovementCallback badMovementCallback = null;

    /**
     *	说明 ：互斥动作回调
     */
    public static interface BadMovementCallback {

        public void onBadMovementTypeResult();
    }

    private static NotSingleFaceCallback notSingleFaceCallback = null;

    /**
     *	说明 ：不是单人脸，回调
     */
    public static interface NotSingleFaceCallback {
        void onNotSingleFaceResult();
    }

    private static NoFaceCallback noFaceCallback = null;

    private static BadColorCallback badColorCallback = null;

    public static interface BadColorCallback {

        public void onBadColorResult();
    }

    private static Bad3DStructureCallback bad3DStructureCallback = null;

    public static interface Bad3DStructureCallback {

        public void onBad3DStructureResult();
    }

    private static BadContinuityCallback badContinuityCallback = null;

    public static interface BadContinuityCallback {

        public void onBadContinuityResult();
    }

    /**
     *	说明 ：无人脸回调
     */
    public static interface NoFaceCallback {
        void onNoFaceResult();
    }

    private static NotLiveCallback notLiveCallback = null;

    public static interface NotLiveCallback {
        void onNotLiveCallback();
    }

    /**
     *	说明 ：活检通过 回调
     */
    public static interface GarraDorPassCallback {
        void onGarraDorPass();
    }

    private static GarraDorPassCallback livePassCallback = null;

    private static UnderExposureCallback underExposureCallback = null;

    /**
     *	说明 ：欠曝类检测的回调
     */
    public static interface UnderExposureCallback {
        void onUnderExposure();
    }

    private static OverExposureCallback overExposureCallback = null;

    /**
     *	说明 ：过曝检测类回调
     */
    public static interface OverExposureCallback {
        void onOverExposure();
    }

    private static QualityCheckFailCallback qualityFailCallback = null;

    /**
     *	说明 ：引导失败回调
     */
    public static interface QualityCheckFailCallback {
        void onQualityCheckFail();
    }

    private static QualityCheckSuccessCallback qualitySuccessCallback = null;

    /**
     *	说明 ：引导成功回调
     */
    public static interface QualityCheckSuccessCallback {
        void onQualityCheckSucess();
    }

    private static QualityCheckValidCallback qualityValidCallback = null;

    public static interface QualityCheckValidCallback {
        void onQualityCheckValid();
    }

    /**
     *	说明 ：设置欠曝回调
     *	@param	callback
     */
    public void setUnderExposureCallback(UnderExposureCallback callback) {
        // Although an instance method, it writes the shared static slot, so a listener set through
        // any instance applies to every static check.
        underExposureCallback = callback;
    }

    /**
     *	说明 ：设置过曝回调
     *	@param	callback
     */
    public void setOverExposureCallback(OverExposureCallback callback) {
        overExposureCallback = callback;
    }

    /**
     *	说明 ：设置引导失败回调
     *	@param	callback
     */
    public void setQualityCheckFailCallback(QualityCheckFailCallback callback) {
        qualityFailCallback = callback;
    }

    /**
     *	说明 ：设置引导成功回调
     *	@param	callback
     */
    public void setQualityCheckSucessCallback(QualityCheckSuccessCallback callback) {
        qualitySuccessCallback = callback;
    }

    /**
     * The valid listener fires on each good guide frame, while success fires only when the streak
     * reaches the threshold.
     */
    public void setQualityCheckValidCallback(QualityCheckValidCallback callback) {
        qualityValidCallback = callback;
    }

    /**
     *	说明 ：设置不是单人脸回调
     *	@param	callback
     */
    public void setNotSingleFaceCallback(NotSingleFaceCallback callback) {
        notSingleFaceCallback = callback;
    }

    /**
     *	说明 ：设置活检通过回调
     *	@param	callback
     */
    public void setGarraDorPassCallback(GarraDorPassCallback callback) {
        // Fires at most once per arming; initSdk re-arms it, as does garraDorSetMethod with any
        // code other than 6.
        livePassCallback = callback;
    }

    /**
     *	说明 ：设置不活体回调
     *	@param	callback
     */
    public void setNotLiveCallback(NotLiveCallback callback) {
        notLiveCallback = callback;
    }

    /**
     *	说明 ：设置无人脸回调
     *	@param	callback
     */
    public void setNoFaceCallback(NoFaceCallback callback) {
        noFaceCallback = callback;
    }

    /**
     *	说明 ：设置Bad3DStructure回调
     *	@param	callback
     */
    public void setBad3dStructureCallback(Bad3DStructureCallback callback) {
        bad3DStructureCallback = callback;
    }

    /**
     *	说明 ：设置BadColor回调
     *	@param	callback
     */
    public void setBadColorCallback(BadColorCallback callback) {
        badColorCallback = callback;
    }

    /**
     *	说明 ：设置BadContinuity回调
     *	@param	callback
     */
    public void setBadContinuityCallback(BadContinuityCallback callback) {
        badContinuityCallback = callback;
    }

    public void setBadMovementCallback(BadMovementCallback callback) {
        badMovementCallback = callback;
    }

    /**
     * Ten points that initSdk refills and every liveDetecting call receives.
     */
    private static PointF[] facePointFsLast = new PointF[10];

    /**
     * Detects faces in a non-null bitmap. It returns false when the first rectangle has all four
     * fields zero, which is the only no-face test here. Otherwise it saves a padded face crop
     * through ImageStorage with size argument 6 at filePicPath and returns true.
     */
    public static boolean faceClipping(Bitmap bitmap, String filePicPath) {

        boolean isCuttable = true;

        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth()
                * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] bgr = buffer.array();
        byte[] rgb = new byte[bitmap.getWidth() * bitmap.getHeight()];
        faceDetect.ARGBtoGray(bgr, rgb, bitmap.getWidth(), bitmap.getHeight());

        Rect dtRect = new Rect();
        dtRect.left = 0;
        dtRect.top = 0;
        dtRect.right = bitmap.getWidth();
        dtRect.bottom = bitmap.getHeight();
        int stride = bitmap.getWidth();
        int[] pnFaceNum = new int[1];
        pnFaceNum[0] = 20;
        int eyeDis = 40;
        FaceDetect.b[] faceRects = new FaceDetect.b[20];
        for (int k = 0; k < 20; k++) {
            faceRects[k] = new FaceDetect.b();
        }

        faceDetect.THIDFaceDetectVer(1, rgb, bitmap.getWidth(),
                bitmap.getHeight(), dtRect, eyeDis, stride, faceRects,
                pnFaceNum);

        int left = faceRects[0].a;
        int top = faceRects[0].b;
        int right = faceRects[0].c;
        int bottom = faceRects[0].d;

        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return false;
        }

        int l = faceRects[0].a;

        float[] beyeLeftv = new float[1];
        float[] reyeLeftv = new float[1];
        float[] betRightv = new float[1];
        float[] retRightv = new float[1];

        ImageStorage.savePicBySizeAndPath(cropFaceBitmap(bitmap,
                faceRects[0]), 6, filePicPath);
        System.gc();

        return isCuttable;
    }

    /**
     * Grows the face box to 1.2 times its width and 1.5 times its height around the same centre,
     * moves it 10 pixels toward smaller y, and clamps it into the fixed 480x640 frame rather than
     * the bitmap's own size. Returns null for a null bitmap or rectangle.
     */
    private static Bitmap cropFaceBitmap(Bitmap bitmap, FaceDetect.b clipRect) {
        Bitmap result = null;
        if (bitmap != null && clipRect != null) {
            int l = clipRect.a;
            int t = clipRect.b;
            int r = clipRect.c;
            int b = clipRect.d;
            DebugLog.info("info", "人脸特征框t=" + t + "b=" + b + "l=" + l + "r=" + r);

            int w = r - l;
            int h = b - t;
            // Compound assignment truncates back to int: a width of 201 becomes 241, not 241.2.
            w *= 1.2;
            h *= 1.5;

            // Example: a = 100, b = 200, c = 300, d = 400 gives w 240 and h 300, so top = 200 - 50
            // - 10 = 140, bot = 440, left = 80 and right = 320, a 240x300 crop.
            int top = t - (h - (b - t)) / 2 - 10;
            int bot = b + (h - (b - t)) / 2 - 10;
            int left = l - (w - (r - l)) / 2;
            int right = r + (w - (r - l)) / 2;
            // Clamping at an edge moves the box rather than shrinking it, keeping h or w where the
            // frame allows; top or left is floored at 0 only when the box is larger than the
            // frame.
            if (top < 0) {
                top = 0;
                bot = h;
            }
            if (bot > 640) {
                bot = 640;
                top = 640 - h;
                if (top < 0) {
                    top = 0;
                }
            }
            if (left < 0) {
                left = 0;
                right = w;
            }
            if (right > 480) {
                right = 480;
                left = 480 - w;
                if (left < 0) {
                    left = 0;
                }
            }

            result = Bitmap.createBitmap(bitmap, left, top, right - left, bot
                    - top);

        }
        return result;
    }

    /**
     * Starts as 10 null slots; initSdk fills them, and the flag-based guide check later swaps in a
     * 20-entry array.
     */
    private static FaceDetect.b[] THIDFaceRect = new FaceDetect.b[10];

    /**
     * Set from outside; while the action index is 0, a true value lets startGarraDor count any
     * saved frame as a pass.
     */
    public static void setGazeSucceed(boolean gazeSucceed) {
        GarraDorHelper.gazeSucceed = gazeSucceed;
    }

    public static boolean isGazeSucceed() {
        return gazeSucceed;
    }

    private static boolean gazeSucceed = false;

    /**
     *	说明 ：空的回调，不做任何处理*/
    static ImageStorage.ResultCallback emptyResultCallback = new ImageStorage.ResultCallback(){
        @Override
        public void onResult() {
        }
    };

}
