// Stand-in for the Aliyun OSS SDK's OSSFile (not served by Maven Central): "uploads" by copying the file to <files dir>/oss/<bucket>/<objectKey> on a background thread.
package com.alibaba.sdk.android.oss.storage;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class OSSFile {

    private final Context context;
    private final OSSBucket bucket;
    private final String objectKey;
    private File uploadFile;
    private String contentType;

    public OSSFile(Context context, OSSBucket bucket, String objectKey) {
        this.context = context;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFile = file;
        this.contentType = contentType;
    }

    /**
     * 在后台线程复制文件，回调在该线程上发生
     */
    public TaskHandler uploadInBackground(final SaveCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(context.getFilesDir(), "oss/" + bucket.name + "/" + objectKey);
                try {
                    target.getParentFile().mkdirs();
                    int total = (int) uploadFile.length();
                    int done = 0;
                    InputStream in = new FileInputStream(uploadFile);
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            callback.onProgress(objectKey, done, total);
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    callback.onSuccess(objectKey);
                } catch (IOException e) {
                    callback.onFailure(objectKey, new OSSException(e.getMessage(), e));
                }
            }
        });
        thread.start();
        return new TaskHandler(thread);
    }
}
