/*
 * Wraps a native face-liveness engine that works on camera frames. garraDorInit allocates two
 * frame buffers and initialises the engine and channel 0 with preview size, face size bounds and
 * detection methods. Each liveDetecting call first waits for the threads started by the previous
 * call, copies the results they left in shared fields into the caller's GarraDorResult, then
 * copies the new frame into one of two alternating buffers and starts new DetectThreads, so
 * results arrive one call late. DetectThreads call the native process, write face rectangles and
 * the face count into caller arrays, and store liveness codes in wrapper fields; a call is skipped
 * while busy is set.
 */
package com.dravelin.facelivedetection.helper;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;

import com.dravelin.FaceSDK.FaceGarraDor;
import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.GarraDor;

import java.nio.ByteBuffer;

public class GarraDorWrapper {

    /**
     * Indexed directly by showStatusTextInfo, so an error code outside 0..12 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final static String[] STATUS_TEXTS = new String[]{"请靠近", "请远离", "检测通过", "检测未通过", "检测异常", "无人脸", "无眼睛", "请点头", "多人脸",
            "请摇头", "请凝视屏幕", "3D检测通过", "3D检测异常"};
    private final String tag = "FaceGarraDorSDK";
    Context context;
    private int width = 0;
    private int height = 0;
    /**
     * Each buffer holds one frame plus a trailing slot; the byte at index frameSize is set to the
     * frame's index modulo 100.
     */
    private byte[] frameBuf0 = null;
    private byte[] frameBuf1 = null;
    private int frameSize = 0;
    boolean busy = false;
    private DetectThread[] threads = new DetectThread[2];
    /**
     * Number of frames accepted since init or reset; 0 means no thread has produced a result yet.
     */
    private int frameIndex = 0;
    /**
     * Stays 0 until the first liveDetecting call sets it to 2, so joinThreads does nothing before
     * then.
     */
    int threadCount = 0;
    GarraDor detector = new GarraDor();
    int startCount = 0;
    GarraDor.b[] frameInfos = new GarraDor.b[20];
    float[] motionValues = new float[2];

    /**
     * Chosen by ordinal from methods[0]; its ordinal is passed to the native process as the
     * options value.
     */
    GarraDor.THIDMovementType movementType = GarraDor.THIDMovementType.KeepStill;
    GarraDor.THIDMovementLiveState[] liveStates = new GarraDor.THIDMovementLiveState[2];
    /**
     * Slot 0 receives the face count written by a DetectThread and is reported as faceNum.
     */
    private int[] resultBuf = new int[1];
    float lastScore = -1;
    int stateCounter = 0;
    int errorCount = 0;
    int liveResult = 0;
    int liveStatus = 0;
    int liveCode = 0;
    private GarraDor.THIDMovementLiveState liveState = GarraDor.THIDMovementLiveState.NoError;
    private int maxFaces = 10;
    private PointF[] facePoints = new PointF[maxFaces];
    private FaceDetect.b[] faceRects = new FaceDetect.b[maxFaces];
    // 是否活体
    private boolean isLive = false;
    private int delayMs = 0;
    // 摇头/点头检测通过的次数
    private int fakeCount = 0;

    /**
     * 初始化
     */
    public int garraDorInit(Context context, GarraDorConfig config, int[] methods) {
        this.context = context;
        width = config.previewWidth; //宽度
        height = config.previewHeight;// 高度

        // Size of an NV21 frame: a full-resolution Y plane plus half as many interleaved chroma
        // bytes; 640x480 gives 460800 bytes, and the 4 extra bytes leave room for the index byte.
        frameSize = width * height * 3 / 2;
        frameBuf0 = new byte[frameSize + 4];
        frameBuf1 = new byte[frameSize + 4];
        int[] params = new int[]{640, 480, 80, 100};
        params[0] = config.previewWidth;
        params[1] = config.previewHeight;
        params[2] = config.minFaceSize;
        params[3] = config.maxFaceSize;

        for (int i = 0; i < frameInfos.length; i++) {
            frameInfos[i] = new GarraDor.b();
        }
        // Each native call returns 0 on success; any other value is returned unchanged and the
        // remaining steps are skipped.
        int nRet = FaceGarraDor.THIDInitGarraDor(1, 80, params);
        if (nRet != 0)
            return nRet;
        int nTreadId = 0;
        nRet = FaceGarraDor.THIDInitGarraDorChannel(nTreadId, params);
        if (nRet != 0)
            return nRet;

        // 检测方法设置
        int nMethodCount = methods.length;
        // An empty methods array or an ordinal outside the enum throws here.
        movementType = GarraDor.THIDMovementType.values()[methods[0]];
        nRet = FaceGarraDor.THIDSetMethod(nTreadId, methods, nMethodCount);
        if (nRet != 0)
            return nRet;
        return 0;
    }

    /**
     * 设置方法
     */
    public int garraDorSetMethod(int[] methods) {
        // Updates only the movement type that is sent with each process call; unlike
        // garraDorResetMethod, the native method list is left as is.
        movementType = GarraDor.THIDMovementType.values()[methods[0]];
        return 0;
    }

    /**
     * 重置方法
     */
    public int garraDorResetMethod(int[] methods) {
        int nMethodCount = methods.length;
        int nRet = FaceGarraDor.THIDSetMethod(0, methods, nMethodCount);
        movementType = GarraDor.THIDMovementType.values()[methods[0]];
        // With frameIndex back at 0, the next frame starts one thread and reports nothing; the frame after it
        // reports the live state, so the last method's state is dropped once its threads are done.
        frameIndex = 0;
        // The fields below are cleared after the join, so a thread that finishes late cannot write
        // its old values over them.
        joinThreads();
        liveStatus = 0;
        liveCode = 0;
        isLive = false;
        return nRet;
    }

    /**
     * 回收资源
     */
    public int garraDorUninit() {
        // Releases the native engine; garraDorInit must run again before further detection.
        return FaceGarraDor.THIDUninitGarraDor();
    }

    /***
     * 根据错误码显示文本提示
     */
    public String showStatusTextInfo(int errCode) {
        //请靠近-0 请远离-1 检测通过-2  检测未通过-3 检测异常-4  无人脸-5  无眼睛-6 请点头-7 多人脸-8
        return STATUS_TEXTS[errCode];
    }

    /**
     * 活体检测
     */
    public void liveDetecting(byte[] data, GarraDorResult result, FaceDetect.b[] faceRects, PointF[] facePointBuf) {
        // The caller's arrays replace the fields even when this frame is skipped, so threads
        // started later write into them.
        this.faceRects = faceRects;
        this.facePoints = facePointBuf;
        if (busy) {
            return;
        }
        busy = true;
        byte[][] frameBufs = new byte[][]{frameBuf0, frameBuf1};
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Waits for the previous call's threads, so the shared fields read below are final and
        // both buffers are free to overwrite.
        joinThreads();
        // 返回上一帧线程的结果
        if (frameIndex > 0) {
            result.ok = this.isLive;
            result.code = liveCode;
            // liveStatus is used as an enum ordinal and must be in range.
            result.movementLiveState = GarraDor.THIDMovementLiveState.values()[liveStatus];
            result.saveImageState = 1; // 上一帧的结果已取回
            result.faceNum = resultBuf[0]; // 人脸个数
            result.movement = liveState.ordinal(); // 3D检测状态
            result.frameIndex = liveResult; // 检测结果
        }
        // Copies frameSize bytes from the camera data; if data is shorter, ByteBuffer throws
        // BufferUnderflowException.
        buffer.get(frameBufs[frameIndex % 2], 0, frameSize);
        int nFrameIndex = frameIndex;
        frameBufs[frameIndex % 2][frameSize] = (byte) (nFrameIndex % 100);
        if (threadCount == 0)
            threadCount = 2;
        int nThread = threadCount;// 延迟两帧出结果

        for (int i = 0; i < nThread; i++) {

            threads[i] = new DetectThread();
            // Thread i gets mode nThread + i - 1: thread 0 runs face detection (mode 1) on the new
            // frame and thread 1 runs liveness (mode 2) on the other buffer, which holds the
            // previous frame. For frameIndex 3, thread 0 works on buffer 1 (frame 3) and thread 1
            // on buffer 0 (frame 2).
            threads[i].setBuffer(frameBufs[(frameIndex + i) % 2], nThread + i - 1);

            threads[i].start();
            if (frameIndex == 0) {
                // 第一帧只起一个线程
                break;
            }
        }

        frameIndex++;
    }

    /**
     * Joins each thread that is still alive and clears its slot; finished threads stay in the
     * array. On interrupt the error is printed and the slot is kept.
     */
    private void joinThreads() {
        for (int i = 0; i < threadCount; i++) {
            if (threads[i] != null && threads[i].isAlive()) {
                try {
                    threads[i].join();
                    threads[i] = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs one native process call on one frame buffer in the mode set by setBuffer, then
     * publishes its results through the wrapper's fields.
     */
    class DetectThread extends Thread {
        private int mode = 0; // 0 表示所有都做， 1 表示只检测人脸， 2 表示只做活体检测
        private byte[] buffer = null;
        /**
         * In/out array for the native call: slots 0 to 2 carry mode, format value and options in,
         * and the same slots carry results back out.
         */
        int[] nativeParams = new int[34];

        public void setBuffer(byte[] buf, int Channle) {
            buffer = buf;
            mode = Channle;
        }

        int JniGarraDorProcess(byte[] data, int nWidth, int nHeight, int maxFace, int[] faceCount, FaceDetect.b[] Rects,
                                 PointF[] Points) {
            int nRet = 0;
            int nv21Mode = 3;
            int nOptions = movementType.ordinal();
            nativeParams[0] = mode;
            nativeParams[1] = nv21Mode;
            nativeParams[2] = nOptions;
            nRet = FaceGarraDor.THIDGarraDorProcess(data, nativeParams);
            if (nRet != 0) {
                Log.e(tag, "JniGarraDorProcess Error! nRet=" + nRet);
            } else {
                // 检测Rect
                if (mode == 0 || (1) == mode) {
                    // After the call, slot 2 holds the face count; Rects must have at least that
                    // many entries.
                    faceCount[0] = nativeParams[2];
                    for (int count = 0; count < faceCount[0]; count++) {
                        if (Rects != null) {
                            // Face boxes are read from the native output starting at slot 4, six
                            // ints per face; the x edges are mirrored as width minus the native
                            // value.
                            Rects[count].a = width - nativeParams[4 + count * 6 + 1];
                            Rects[count].b = nativeParams[4 + count * 6 + 0];
                            Rects[count].c = width - nativeParams[4 + count * 6 - 1];
                            Rects[count].d = nativeParams[4 + count * 6 + 2];
                        }
                    }
                }

                // 活体检测返回的错误码
                if (mode == 0 || 2 == mode) {
                    // In liveness modes slots 0, 1 and 2 return the code, result and status.
                    liveCode = nativeParams[0];
                    liveResult = nativeParams[1];
                    liveStatus = nativeParams[2];
                    // Reset to NotLive on each liveness pass; only the 3D loop below can change
                    // it.
                    liveState = GarraDor.THIDMovementLiveState.NotLive;
                    // 表示 活体检测失败
                    if (liveResult == GarraDor.THIDMovementLiveState.BadColor.ordinal()) {
                        Log.d(tag, "SkinColor肤色异常--4");

                        // A BadColor result forces code 4 and copies the result into the status.
                        liveCode = 4;
                        liveStatus = liveResult;
                    }
                    // 如果活体检测通过, 那么活体检测代码为2
                    if (2 == liveCode) {
                        // 进行3D效果检测
                        if (movementType == GarraDor.THIDMovementType.ShakeHead || movementType == GarraDor.THIDMovementType.NodHead) {
                            fakeCount++;
                            if (fakeCount >= 2) {
                                fakeCount = 0;
                                // Makes up to five 3D queries, sleeping 500 ms after each one that
                                // is still in progress, so this thread can block for up to 2.5 s,
                                // and the next liveDetecting call waits for it.
                                for (int i = 0; i < 5; i++) {
                                    // 获取3D效果检测结果
                                    nOptions = movementType.ordinal();
                                    nv21Mode = 6;
                                    nativeParams[0] = mode;
                                    nativeParams[1] = nv21Mode;
                                    nativeParams[2] = nOptions;
                                    nRet = FaceGarraDor.THIDGarraDorProcess(data, nativeParams);
                                    // Slot 3 of the 3D query output is used as an enum ordinal.
                                    liveState = GarraDor.THIDMovementLiveState.values()[nativeParams[3]];

                                    if (liveState == GarraDor.THIDMovementLiveState.Bad3DStructure) {
                                        Log.e("result", "3DDetect 3D校验异常--4");
                                        liveCode = 4;
                                        liveStatus = GarraDor.THIDMovementLiveState.Bad3DStructure.ordinal();
                                        break;
                                    }
                                    if (liveState == GarraDor.THIDMovementLiveState.IsLive) {
                                        Log.e("result", "3DDetect 3D校验通过");
                                        break;
                                    } else {
                                        Log.e("result", "3DDetect 3D进行中");
                                        liveState = GarraDor.THIDMovementLiveState.NoError;
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // After five in-progress answers liveState is still NoError, which
                                // is reported as code 4 with status Bad3DStructure.
                                if (GarraDor.THIDMovementLiveState.NoError == liveState) {
                                    liveCode = 4;
                                    Log.e(tag, "3DDetect 3D未完成--4");
                                    liveStatus = GarraDor.THIDMovementLiveState.Bad3DStructure.ordinal();
                                }
                            }
                        }
                    }
                }
            }
            return nRet;
        }

        @Override
        public void run() {
            int nWidth = width;// 宽度
            int nHeight = height;// 高度
            if (buffer != null) {
                JniGarraDorProcess(buffer, nWidth, nHeight, maxFaces, resultBuf, faceRects, facePoints);
                delayMs = liveResult * 1000;
                // 活体识别成功
                isLive = 2 == liveCode || 11 == liveCode;
            }
            // Cleared by whichever thread finishes first, so the next liveDetecting call can
            // proceed; it then joins any thread still running.
            busy = false;
        }
    }

    /**
     * Defaults of 640x480 and face sizes 80 to 100 are passed to the native init by garraDorInit.
     */
    public static class GarraDorConfig {
        public int previewWidth = 640;
        public int previewHeight = 480;
        public int minFaceSize = 80;
        public int maxFaceSize = 100;
        public int processMaxFrames;
        public int maxEyeDis;
    }

    /**
     * Filled by liveDetecting only from the second accepted frame onward; before that the caller's
     * values are left unchanged.
     */
    public static class GarraDorResult {
        public boolean ok;
        public int code;
        public int faceNum;
        public GarraDor.THIDMovementLiveState movementLiveState;
        public int saveImageState;
        public int movement;
        public int frameIndex;
    }

}
