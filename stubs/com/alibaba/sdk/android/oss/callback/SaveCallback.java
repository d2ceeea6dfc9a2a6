// Stand-in for the Aliyun OSS SDK's SaveCallback (not served by Maven Central): progress and outcome of one upload.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
    void onProgress(String objectKey, int byteCount, int totalSize);

    void onSuccess(String objectKey);

    void onFailure(String objectKey, OSSException ossException);
}
