// Stand-in for the Aliyun OSS SDK's OSSServiceProvider (not served by Maven Central): keeps the settings and hands out buckets and files stored under the app's files dir.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSServiceProvider {

    private static final OSSServiceProvider service = new OSSServiceProvider();

    private Context context;
    private TokenGenerator tokenGenerator;
    private String hostId;
    private long standardTimeEpochSec;
    private AccessControlList acl;
    private ClientConfiguration configuration;

    public static OSSServiceProvider getService() {
        return service;
    }

    public void setApplicationContext(Context context) {
        this.context = context;
    }

    public void setGlobalDefaultTokenGenerator(TokenGenerator tokenGenerator) {
        this.tokenGenerator = tokenGenerator;
    }

    public void setGlobalDefaultHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setCustomStandardTimeWithEpochSec(long epochSec) {
        this.standardTimeEpochSec = epochSec;
    }

    public void setGlobalDefaultACL(AccessControlList acl) {
        this.acl = acl;
    }

    public void setClientConfiguration(ClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public OSSBucket getOssBucket(String bucketName) {
        return new OSSBucket(bucketName);
    }

    public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
        return new OSSFile(context, bucket, objectKey);
    }
}
