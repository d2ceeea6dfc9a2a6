// Stand-in for the Aliyun OSS SDK's AccessControlList (not served by Maven Central): who may read a bucket.
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE,
    PUBLIC_READ
}
