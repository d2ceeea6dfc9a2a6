// Stand-in for the face SDK's liveness types com.dravelin.facedetectv1small.GarraDor (vendor jar, not served by any
// registry): the states and movements that FaceGarraDor (also a stand-in) answers with, as ordinals.
package com.dravelin.facedetectv1small;

public class GarraDor {

    /** 活体检测状态，原生接口以序号返回 */
    public enum THIDMovementLiveState {
        NoError, NoFace, NotSingleFace, IsLive, NotLive, Bad, BadColor, BadContinuity, Bad3DStructure,
        BadMovementType, FaceDetectError, GarraDorError
    }

    /** 动作：0 凝视，1 点头，2 摇头 */
    public enum THIDMovementType {
        KeepStill, NodHead, ShakeHead
    }

    /** 帧信息 */
    public static class b {
    }
}
