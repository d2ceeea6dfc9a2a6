// Stand-in for the face SDK's native liveness engine com.dravelin.FaceSDK.FaceGarraDor (vendor .so, not served by any
// registry): answers from the NV21 frames it is handed. Faces are found by FaceDetect (also a stand-in) on the frame's
// luma plane; the asked movement (nod: the face moves up and down, shake: left and right, keep still) is read from
// where the face sits in the frames of the current method, and a head that really turns changes the shape of its face
// box while a picture moved in front of the camera keeps it (the 3D check). It holds no keys, so it encrypts nothing.
package com.dravelin.FaceSDK;

import android.graphics.Rect;

import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facedetectv1small.GarraDor.THIDMovementLiveState;
import com.dravelin.facedetectv1small.GarraDor.THIDMovementType;

public class FaceGarraDor {

    /** 与 GarraDorWrapper.STATUS_TEXTS 的下标一致 */
    private static final int CODE_PASS = 2, CODE_NOT_PASS = 3, CODE_ABNORMAL = 4, CODE_NO_FACE = 5, CODE_NOD = 7,
            CODE_MULTI_FACE = 8, CODE_SHAKE = 9, CODE_GAZE = 10;
    /** 动作幅度：人脸中心移动超过人脸边长的这个比例 */
    private static final float MOVE_RATIO = 0.15f;
    /** 3D：动作中人脸框宽高比的变化超过这个比例 */
    private static final float SHAPE_RATIO = 0.08f;
    /** 凝视：连续这么多帧人脸不动 */
    private static final int STILL_FRAMES = 5;

    private static int width = 480;
    private static int height = 640;
    private static int minFaceSize = 80;
    private static int maxFrames = 100;
    private static int movement = -1;

    // 当前动作里看到的人脸：帧数、中心与宽高比的范围
    private static int frames;
    private static int stillFrames;
    private static float minX, maxX, minY, maxY, minShape, maxShape, lastX, lastY;

    public static int THIDInitGarraDor(int mode, int faceSize, int[] params) {
        width = params[0];
        height = params[1];
        minFaceSize = params[2];
        return 0;
    }

    public static int THIDInitGarraDorChannel(int channel, int[] params) {
        return 0;
    }

    /** methods[0] 动作，methods[1] 一个动作最多处理的帧数 */
    public static synchronized int THIDSetMethod(int channel, int[] methods, int count) {
        if (count > 1 && methods[1] > 0) {
            maxFrames = methods[1];
        }
        startMovement(methods[0]);
        return 0;
    }

    public static int THIDUninitGarraDor() {
        return 0;
    }

    /**
     * io[0] 模式(1 找人脸，2 活体)，io[1] 帧格式(3 NV21；6 取3D结果)，io[2] 动作。
     * 找人脸：io[2] 人脸数，第k张脸写在 io[3+6k..6+6k]：width-右，上，width-左，下。
     * 活体：io[0] 状态码，io[1] 与 io[2] 状态序号；取3D结果：io[3] 状态序号。
     */
    public static synchronized int THIDGarraDorProcess(byte[] frame, int[] io) {
        if (frame == null || frame.length < width * height) {
            return -1;
        }
        int mode = io[0];
        int format = io[1];
        if (io[2] != movement) {
            startMovement(io[2]);
        }
        FaceDetect.b[] faces = findFaces(frame);
        int faceCount = faces.length;
        if (mode == 1) {
            int written = 0;
            for (int k = 0; k < faceCount && 6 + 6 * k < io.length; k++, written++) {
                io[3 + 6 * k] = width - faces[k].c;
                io[4 + 6 * k] = faces[k].b;
                io[5 + 6 * k] = width - faces[k].a;
                io[6 + 6 * k] = faces[k].d;
            }
            io[2] = written;
            return 0;
        }
        if (format == 6) {
            io[3] = (shapeChanged() ? THIDMovementLiveState.IsLive : THIDMovementLiveState.Bad3DStructure).ordinal();
            return 0;
        }
        if (faceCount == 0) {
            answer(io, CODE_NO_FACE, THIDMovementLiveState.NoFace);
            return 0;
        }
        if (faceCount > 1) {
            answer(io, CODE_MULTI_FACE, THIDMovementLiveState.NotSingleFace);
            return 0;
        }
        FaceDetect.b face = faces[0];
        float faceWidth = face.c - face.a, faceHeight = face.d - face.b;
        float x = (face.a + face.c) / 2f, y = (face.b + face.d) / 2f, shape = faceHeight / faceWidth;
        if (frames == 0) {
            minX = maxX = lastX = x;
            minY = maxY = lastY = y;
            minShape = maxShape = shape;
        }
        frames++;
        minX = Math.min(minX, x); maxX = Math.max(maxX, x);
        minY = Math.min(minY, y); maxY = Math.max(maxY, y);
        minShape = Math.min(minShape, shape); maxShape = Math.max(maxShape, shape);
        boolean still = Math.abs(x - lastX) < faceWidth * 0.05f && Math.abs(y - lastY) < faceHeight * 0.05f;
        stillFrames = still ? stillFrames + 1 : 0;
        lastX = x;
        lastY = y;
        boolean movedAcross = maxX - minX > faceWidth * MOVE_RATIO;
        boolean movedUpDown = maxY - minY > faceHeight * MOVE_RATIO;

        if (movement == THIDMovementType.KeepStill.ordinal()) {
            if (stillFrames >= STILL_FRAMES) {
                answer(io, CODE_PASS, THIDMovementLiveState.IsLive);
            } else {
                inProgress(io, CODE_GAZE);
            }
        } else {
            boolean nod = movement == THIDMovementType.NodHead.ordinal();
            boolean done = nod ? movedUpDown : movedAcross;
            boolean wrong = nod ? movedAcross : movedUpDown;
            if (wrong) {
                answer(io, CODE_ABNORMAL, THIDMovementLiveState.BadMovementType);
            } else if (done) {
                if (shapeChanged()) {
                    answer(io, CODE_PASS, THIDMovementLiveState.IsLive);
                } else {
                    answer(io, CODE_ABNORMAL, THIDMovementLiveState.Bad3DStructure);
                }
            } else {
                inProgress(io, nod ? CODE_NOD : CODE_SHAKE);
            }
        }
        return 0;
    }

    /** 与 THIDGarraDorProcess 相同 */
    public static int jniGarraDorProcess(byte[] frame, int[] io) {
        return THIDGarraDorProcess(frame, io);
    }

    /** 没有密钥对可用，不加密：返回-1 */
    public static int EncData(byte[] in, int length, byte[] publicKey, byte[] out) {
        return -1;
    }

    private static void startMovement(int type) {
        movement = type;
        frames = 0;
        stillFrames = 0;
    }

    private static boolean shapeChanged() {
        return frames > 0 && maxShape - minShape > minShape * SHAPE_RATIO;
    }

    private static void inProgress(int[] io, int code) {
        if (frames >= maxFrames) {
            answer(io, CODE_NOT_PASS, THIDMovementLiveState.NotLive);
        } else {
            answer(io, code, THIDMovementLiveState.NoError);
        }
    }

    private static void answer(int[] io, int code, THIDMovementLiveState state) {
        io[0] = code;
        io[1] = state.ordinal();
        io[2] = state.ordinal();
    }

    private static FaceDetect.b[] findFaces(byte[] frame) {
        FaceDetect.b[] faces = new FaceDetect.b[10];
        for (int i = 0; i < faces.length; i++) {
            faces[i] = new FaceDetect.b();
        }
        int[] count = {faces.length};
        new FaceDetect().THIDFaceDetectVer(1, frame, width, height, new Rect(0, 0, width, height), minFaceSize / 2,
                width, faces, count);
        FaceDetect.b[] found = new FaceDetect.b[count[0]];
        System.arraycopy(faces, 0, found, 0, count[0]);
        return found;
    }
}
