/*
 * Runs one upload of a local file to an Aliyun OSS bucket and relays the SDK's progress, success
 * and failure callbacks to a listener on the given Activity's UI thread. The constructor stores
 * every input; upload passes them to the shared OssUtils instance, which starts the transfer in
 * the background. Each callback is dropped when the Activity is null or finishing, and the
 * listener call is skipped when the listener is null.
 */
package com.talsatec.personal.util;

import android.app.Activity;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.talsatec.personal.model.AliyunUploadListener;

import java.io.FileNotFoundException;

public class OssUploadTask {
    private String filePath;
    private String objectKey;
    private String bucketName;
    private Activity activity;
    private AliyunUploadListener listener;


    public OssUploadTask(String filePath, String objectKey, String bucketName, Activity activity, AliyunUploadListener listener) {
        this.filePath = filePath;
        this.objectKey = objectKey;
        this.bucketName = bucketName;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * May throw FileNotFoundException when the upload starts. When OssUtils gets no bucket (empty
     * name or no service) nothing starts and no callback ever fires; the returned handle is
     * discarded.
     */
    public void upload() throws FileNotFoundException {
        OssUtils.getOssUtils().uploadFileToOSS(bucketName, objectKey, filePath,

                new SaveCallback() {
                    @Override
                    public void onProgress(final String objectKey, final int byteCount,
                                           final int totalSize) {
                        // The Activity check happens on the SDK's callback thread, before posting;
                        // posting to the UI thread lets the listener update views.
                        if (activity != null && !activity.isFinishing()) {
                            // The parameters are final so this anonymous Runnable can capture
                            // them.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) listener.onProgress(objectKey, byteCount, totalSize);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(String objectKey) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reports this task's own objectKey rather than the
                                    // callback's, plus the local file path, so the listener can
                                    // tell which file finished.
                                    if (listener != null) listener.onSuccess(OssUploadTask.this.objectKey, filePath);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(final String objectKey, final OSSException ossException) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The SDK's key and exception are passed through unchanged.
                                    if (listener != null) listener.onFailure(objectKey, ossException);
                                }
                            });
                        }
                    }
                });
    }
}
