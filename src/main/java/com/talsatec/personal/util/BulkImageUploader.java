/*
 * Uploads a list of images to Aliyun OSS one at a time, each OssUploadTask callback starting the
 * task for the next index, so only one upload runs at once. Images whose task fails or whose file
 * cannot be found are collected in failedImages. The listener gets per-image success, progress and
 * failure callbacks, and onFinished when the last index completes. The three-argument upload first
 * shrinks each image into a temporary JPEG and uploads that file instead. cancelUploading drops
 * the listener and sets a flag that stops the chain at its next step.
 */
package com.talsatec.personal.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.talsatec.personal.model.AliyunUploadListener;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.ActivityBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Allows to uploading bulk images to Aliyun OSS. The uploading images will be processed one by one.
 * When uploading image, an image will be uploaded fully and uploading progress of other images will
 * be ignored.
 */
public class BulkImageUploader {
    private static final String logTag = BulkImageUploader.class.getSimpleName();
    /**
     * Set only by cancelUploading and never reset, so a cancelled instance cannot be restarted.
     */
    private boolean cancelled;
    /**
     * Walked by index in order; when null, every upload call returns at once.
     */
    private List<UploadImage> images;
    /**
     * Accumulates across all upload runs of this instance and is handed to onFinished as the same
     * list object.
     */
    private List<UploadImage> failedImages = new ArrayList<>();
    private Activity activity;
    /**
     * May be null; every callback site checks it, so with no listener the chain still runs but
     * reports nothing.
     */
    private BulkUploadListener listener;

    /**
     * Leaves the listener null until setOnBulkImagesUploadListener is called.
     */
    public BulkImageUploader(ActivityBase act, List<UploadImage> images) {
        this.images = images;
        this.activity = act;
    }

    public BulkImageUploader(Activity act, List<UploadImage> images, BulkUploadListener listener) {
        this.images = images;
        this.activity = act;

        setOnBulkImagesUploadListener(listener);
    }

    public void setOnBulkImagesUploadListener(BulkUploadListener listener) {
        this.listener = listener;
    }

    public void cancelUploading() {
        // The listener is cleared first so later callbacks report nothing; no call is made on a
        // task already in flight, and only the next chained step sees the flag.
        setOnBulkImagesUploadListener(null);
        cancelled = true;
    }

    public void upload() {
        upload(0);
    }

    /**
     * Each completion callback calls upload(curIdx + 1), so the chain advances one image per
     * finished task. Example with 3 images, all succeeding: upload(0), then upload(1), then
     * upload(2), whose onSuccess sees index 2 == size - 1, calls onFinished and returns.
     */
    public void upload(final int curIdx) {
        if (this.cancelled || this.images == null) {
            return;
        }

        // An index past the end does nothing, so an empty list never produces onFinished.
        if (curIdx < this.images.size()) {
            final UploadImage image = images.get(curIdx);

            try {
                OssUploadTask task = new OssUploadTask(image.localPath, image.cloudKey, image.bucketName, activity, new AliyunUploadListener() {
                    @Override
                    public void onSuccess(String requestId, String cloudKey) {
                        if (listener != null) {
                            listener.onImageUploadSucceed(image);

                            // With no listener, control falls through to upload(curIdx + 1), which
                            // returns because the index is past the end.
                            if (curIdx == images.size() - 1) {
                                listener.onFinished(failedImages);
                                return;
                            }
                        }

                        if (!cancelled) {
                            upload(curIdx + 1);
                        }
                    }

                    @Override
                    public void onProgress(String cloudKey, int percentage, int total) {
                        if (listener != null) {
                            listener.onImageUploadProgress(image, percentage, total);
                        }
                    }

                    @Override
                    public void onFailure(String cloudKey, OSSException exception) {
                        // The next upload is started before the listener hears about this failure,
                        // so callbacks for image n+1 can begin before onImageUploadFailed for
                        // image n.
                        failedImages.add(image);// 保存失败的图片
                        if (!cancelled) {
                            upload(curIdx + 1);
                        }

                        if (listener != null) {
                            listener.onImageUploadFailed(image);

                            if (curIdx == images.size() - 1) {
                                if (!cancelled) {
                                    listener.onFinished(failedImages);
                                }
                            }
                        }
                    }
                });
                if (!cancelled) {
                    task.upload();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                failedImages.add(image);// 保存失败的图片
                if (listener != null) {
                    listener.onImageUploadFailed(image);
                    if (curIdx == images.size() - 1) {
                        listener.onFinished(failedImages);
                    }
                }
                // Called directly on this thread, adding one stack level for each consecutive
                // missing file.
                upload(curIdx + 1);
            }
        }
    }

    /**
     * 上传前先将图片按请求的宽高进行压缩
     */
    public void upload(final int pos, final int requestedWidth, final int requestedHeight) {
        if (this.cancelled || this.images == null) {
            return;
        }

        if (pos < this.images.size()) {
            final UploadImage image = images.get(pos);
            // Compression is skipped for an empty path; an empty result from compressImage keeps
            // the original path.
            if (image != null && !TextUtils.isEmpty(image.localPath)) {
                // 首先进行压缩
                String compressedFile = compressImage(image.localPath, requestedWidth, requestedHeight);
                if (!TextUtils.isEmpty(compressedFile)) {
                    // localPath is overwritten on the shared UploadImage, so a later compressing
                    // run starts from the already compressed file.
                    image.localPath = compressedFile;
                }
            }

            try {
                final OssUploadTask task = new OssUploadTask(image.localPath, image.cloudKey, image.bucketName, activity, new AliyunUploadListener() {
                    @Override
                    public void onSuccess(String requestId, String cloudKey) {
                        if (listener != null) {
                            listener.onImageUploadSucceed(image);

                            if (pos == images.size() - 1) {
                                listener.onFinished(failedImages);
                                return;
                            }
                        }

                        if (!cancelled) {
                            // The same requested width and height are kept for every image in the
                            // chain.
                            upload(pos + 1, requestedWidth, requestedHeight);
                        }
                    }

                    @Override
                    public void onProgress(String cloudKey, int percentage, int total) {
                        if (listener != null) {
                            listener.onImageUploadProgress(image, percentage, total);
                        }
                    }

                    @Override
                    public void onFailure(String cloudKey, OSSException exception) {

                        CrashReporter.postCatchedException(new Throwable("图片上传失败: " + exception.getMessage() + ",CloudKey: " + cloudKey));

                        // LogUtils.e has an empty body, so only the crash report records this
                        // failure.
                        LogUtils.e(logTag, "图片上传失败: " + exception.getMessage() + ",CloudKey: " + cloudKey);

                        failedImages.add(image);// 保存失败的图片
                        if (!cancelled) {
                            upload(pos + 1, requestedWidth, requestedHeight);
                        }

                        if (listener != null) {
                            listener.onImageUploadFailed(image);

                            if (pos == images.size() - 1 && !cancelled) {
                                listener.onFinished(failedImages);
                            }
                        }
                    }
                });
                if (!cancelled) {
                    task.upload();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                failedImages.add(image);// 保存失败的图片
                if (listener != null) {
                    listener.onImageUploadFailed(image);
                    if (pos == images.size() - 1) {
                        listener.onFinished(failedImages);
                    }
                }
                upload(pos + 1, requestedWidth, requestedHeight);
            }
        }
    }

    /**
     * 压缩图片
     */
    private String compressImage(String imgPath, int width, int height) {
        // A null or empty path returns null, which the caller treats as keeping the original path.
        if (!TextUtils.isEmpty(imgPath)) {
            String localFilePath = StorageUtils.getTempCacheDir();
            String newFileName = System.currentTimeMillis() + ".jpeg";
            String newFilePath = localFilePath + "/" + newFileName;

            FileOutputStream out = null;
            try {
                BitmapFactory.Options newOptions = new BitmapFactory.Options();
                // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
                newOptions.inJustDecodeBounds = true;
                Bitmap newBitmap = BitmapFactory.decodeFile(imgPath, newOptions);

                // 此时返回的bitmap为null
                // 计算缩放比
                newOptions.inJustDecodeBounds = false;
                int imageWidth = newOptions.outWidth;
                int imageHeight = newOptions.outHeight;
                // A file the decoder cannot read leaves outWidth and outHeight at -1, giving a
                // negative ratio that is later clamped to 1.
                float scaleX = new Float(imageWidth) / new Float(width);
                float scaleY = new Float(imageHeight) / new Float(height);
                int scale = 1;
                // The larger ratio is used so both sides shrink to about the requested size or
                // smaller. Example: 3000x2000 into 1000x1000 gives 3.0 and 2.0, so scale is 3.
                if (scaleX > scaleY) {
                    scale = Math.round(scaleX);
                } else {
                    scale = Math.round(scaleY);
                }
                // An image already smaller than requested gives a ratio below 1, which rounds to 0
                // or 1 and is clamped to 1, so images are never enlarged.
                newOptions.inSampleSize = scale < 1 ? 1 : scale;

                // 重新读入图片，把options.inJustDecodeBounds 设回false了
                newBitmap = BitmapFactory.decodeFile(imgPath, newOptions);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // If decoding fails, nothing is written and the original path is uploaded.
                if (newBitmap == null) {
                    return imgPath;
                }
                // Output is always JPEG at quality 50, whatever the source format.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);

                StorageUtils.createFile(newFilePath);
                out = new FileOutputStream(new File(newFilePath));
                out.write(outputStream.toByteArray());
                out.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failure to open the output also falls back to the original path; other errors
                // still return the new path, which may be partial.
                return imgPath;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils.e(logTag, e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(logTag, e.getMessage());
            } finally {
                // Runs on every exit, including the early returns; out is still null if the stream
                // never opened.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return newFilePath;
        }

        return null;
    }

    /**
     * onFinished receives the uploader's own failedImages list, which keeps growing if the
     * uploader is reused.
     */
    public interface BulkUploadListener {
        public void onImageUploadSucceed(UploadImage image);

        public void onImageUploadProgress(UploadImage image, int percent, int total);

        public void onImageUploadFailed(UploadImage image);

        public void onFinished(List<UploadImage> failedImages);
    }

    /**
     * Mutable holder; localPath may be replaced by the compressing upload.
     */
    public static class UploadImage implements Comparable<UploadImage> {
        public int imageId;
        public ImageView imageView;
        public String localPath;
        public String cloudKey;
        public String bucketName;
        public String imgUri;

        @Override
        public String toString() {
            return "Image{" +
                    "imageID=" + imageId +
                    ", imageView=" + imageView +
                    ", localPath='" + localPath + '\'' +
                    ", cloudKey='" + cloudKey + '\'' +
                    ", bucketName='" + bucketName + '\'' +
                    ", imgUri='" + imgUri + '\'' +
                    '}';
        }

        @Override
        public int compareTo(UploadImage another) {
            // Orders by imageId ascending; a null argument compares as equal.
            if (another != null && another instanceof UploadImage) {
                return this.imageId - another.imageId;
            } else {
                return 0;
            }
        }
    }

}
