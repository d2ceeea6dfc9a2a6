// Stand-in for the face SDK's native face detector com.dravelin.facedetectv1small.FaceDetect (vendor .so, not served by
// any registry): finds faces in the gray picture it is handed as regions clearly brighter than the picture's mean
// (a lit face against its background), and rates a face's quality by its brightness.
package com.dravelin.facedetectv1small;

import android.graphics.Rect;

public class FaceDetect {

    /** 网格步长：每4个像素取一个 */
    private static final int STEP = 4;

    /** 人脸框：a 左，b 上，c 右，d 下 */
    public static class b {
        public int a;
        public int b;
        public int c;
        public int d;
    }

    /** 质量结果：c 大于0为可用 */
    public static class a {
        public int c;
    }

    public int THIDInitFaceDetect() {
        return 0;
    }

    /**
     * 在 dt 范围内找人脸：亮度比全图平均值高出30以上(至少80)的连通区域，宽高都不小于 eyeDis 才算一张脸。
     * faceNum[0] 传入 out 的容量，返回找到的人脸数；人脸按面积从大到小写入 out。
     */
    public int THIDFaceDetectVer(int mode, byte[] gray, int width, int height, Rect dt, int eyeDis, int stride,
                                 b[] out, int[] faceNum) {
        int capacity = Math.min(faceNum[0], out.length);
        faceNum[0] = 0;
        if (gray == null || width <= 0 || height <= 0 || gray.length < stride * (height - 1) + width) {
            return -1;
        }
        int left = Math.max(0, dt.left), top = Math.max(0, dt.top);
        int right = Math.min(width, dt.right), bottom = Math.min(height, dt.bottom);
        int cols = (right - left + STEP - 1) / STEP, rows = (bottom - top + STEP - 1) / STEP;
        if (cols <= 0 || rows <= 0) {
            return -1;
        }
        long sum = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                sum += gray[(top + y * STEP) * stride + left + x * STEP] & 0xff;
            }
        }
        int threshold = Math.max(80, (int) (sum / (cols * rows)) + 30);
        boolean[] bright = new boolean[cols * rows];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < cols; x++) {
                bright[y * cols + x] = (gray[(top + y * STEP) * stride + left + x * STEP] & 0xff) >= threshold;
            }
        }
        int[] queue = new int[cols * rows];
        int[][] found = new int[capacity][];
        int count = 0;
        for (int start = 0; start < bright.length; start++) {
            if (!bright[start]) {
                continue;
            }
            bright[start] = false;
            int head = 0, tail = 0, area = 0;
            int minX = cols, minY = rows, maxX = -1, maxY = -1;
            queue[tail++] = start;
            while (head < tail) {
                int cell = queue[head++];
                int x = cell % cols, y = cell / cols;
                area++;
                minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                if (x > 0 && bright[cell - 1]) { bright[cell - 1] = false; queue[tail++] = cell - 1; }
                if (x < cols - 1 && bright[cell + 1]) { bright[cell + 1] = false; queue[tail++] = cell + 1; }
                if (y > 0 && bright[cell - cols]) { bright[cell - cols] = false; queue[tail++] = cell - cols; }
                if (y < rows - 1 && bright[cell + cols]) { bright[cell + cols] = false; queue[tail++] = cell + cols; }
            }
            int[] face = {left + minX * STEP, top + minY * STEP, left + (maxX + 1) * STEP, top + (maxY + 1) * STEP, area};
            if (face[2] - face[0] < eyeDis || face[3] - face[1] < eyeDis) {
                continue;
            }
            // 按面积从大到小插入，超出容量的最小者丢弃
            int at = count;
            while (at > 0 && found[at - 1][4] < area) {
                at--;
            }
            if (at < capacity) {
                System.arraycopy(found, at, found, at + 1, Math.min(count, capacity - 1) - at);
                found[at] = face;
                count = Math.min(count + 1, capacity);
            }
        }
        for (int i = 0; i < count; i++) {
            out[i].a = found[i][0];
            out[i].b = found[i][1];
            out[i].c = found[i][2];
            out[i].d = found[i][3];
        }
        faceNum[0] = count;
        return 0;
    }

    /**
     * 人脸框 rect(左,上,右,下) 内的平均亮度在 40~220 之间时 out.c 为1，否则为0(框为空、过暗或过亮)
     */
    public int THIDGetFaceQualityFast(byte[] gray, int[] rect, a out, int width, int height) {
        out.c = 0;
        int left = Math.max(0, rect[0]), top = Math.max(0, rect[1]);
        int right = Math.min(width, rect[2]), bottom = Math.min(height, rect[3]);
        if (gray == null || right <= left || bottom <= top) {
            return 0;
        }
        long sum = 0;
        int n = 0;
        for (int y = top; y < bottom; y += STEP) {
            for (int x = left; x < right; x += STEP) {
                sum += gray[y * width + x] & 0xff;
                n++;
            }
        }
        long mean = sum / n;
        out.c = mean >= 40 && mean <= 220 ? 1 : 0;
        return 0;
    }

    /**
     * RGBA(每像素4字节，Bitmap.copyPixelsToBuffer 的顺序)转灰度
     */
    public int ARGBtoGray(byte[] rgba, byte[] gray, int width, int height) {
        if (rgba == null || gray == null) {
            return -1;
        }
        for (int i = 0; i < width * height; i++) {
            int r = rgba[i * 4] & 0xff, g = rgba[i * 4 + 1] & 0xff, bl = rgba[i * 4 + 2] & 0xff;
            gray[i] = (byte) ((r * 299 + g * 587 + bl * 114) / 1000);
        }
        return 0;
    }
}
