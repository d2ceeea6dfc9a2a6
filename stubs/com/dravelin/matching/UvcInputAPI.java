// Stand-in for the face SDK's native colour conversion com.dravelin.matching.UvcInputAPI (vendor .so, not served by
// any registry): converts the NV21 frame it is handed to RGBA in Java, so it is always available.
package com.dravelin.matching;

public class UvcInputAPI {

    /** 转换库可用 */
    public static boolean isSoLoaded = true;

    /**
     * NV21(width*height 亮度 + 交错的 V/U)转 RGBA，每像素4字节，Bitmap.copyPixelsFromBuffer 的顺序
     */
    public static int UVCYuvtoRgb(int width, int height, byte[] yuv, byte[] rgba) {
        if (yuv == null || rgba == null || yuv.length < width * height * 3 / 2 || rgba.length < width * height * 4) {
            return -1;
        }
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            int uv = frameSize + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = (yuv[y * width + x] & 0xff) - 16;
                int v = (yuv[uv + (x & ~1)] & 0xff) - 128;
                int u = (yuv[uv + (x & ~1) + 1] & 0xff) - 128;
                int c = Math.max(0, luma) * 1192;
                int i = (y * width + x) * 4;
                rgba[i] = (byte) clamp((c + 1634 * v) >> 10);
                rgba[i + 1] = (byte) clamp((c - 833 * v - 400 * u) >> 10);
                rgba[i + 2] = (byte) clamp((c + 2066 * u) >> 10);
                rgba[i + 3] = (byte) 0xff;
            }
        }
        return 0;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
