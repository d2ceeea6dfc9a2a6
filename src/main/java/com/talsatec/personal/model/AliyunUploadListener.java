/*
 * Receives events for OSS uploads, each tagged with an upload id: progress sizes, success with the
 * object key, or failure with the OSSException.
 */
package com.talsatec.personal.model;

import com.alibaba.sdk.android.oss.model.OSSException;

/**
 *
 * 上传监听接口，包括成功，失败，进度监听
 */
public interface AliyunUploadListener {
    void onSuccess(String uploadId, String objectKey);
    void onFailure(String uploadId, OSSException result);
    void onProgress(String uploadId, int currentSize, int totalSize);
}
