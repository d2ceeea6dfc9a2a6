// Stand-in for the face SDK's native exposure check com.dravelin.facedetectv1small.IllumineDetect (vendor .so, not
// served by any registry): measures the gray picture it is handed.
package com.dravelin.facedetectv1small;

public class IllumineDetect {

    /**
     * 平均亮度、方差，以及过曝(亮度不低于250)和欠曝(亮度不高于5)像素所占比例
     */
    public int THIDIllumineDetect(byte[] gray, int width, int height, float[] mean, float[] variance, float[] burn,
                                  float[] cold) {
        int n = width * height;
        if (gray == null || n <= 0) {
            return -1;
        }
        double sum = 0, squares = 0;
        int burnt = 0, dark = 0;
        for (int i = 0; i < n; i++) {
            int value = gray[i] & 0xff;
            sum += value;
            squares += value * value;
            if (value >= 250) {
                burnt++;
            } else if (value <= 5) {
                dark++;
            }
        }
        mean[0] = (float) (sum / n);
        variance[0] = (float) (squares / n - mean[0] * mean[0]);
        burn[0] = (float) burnt / n;
        cold[0] = (float) dark / n;
        return 0;
    }
}
