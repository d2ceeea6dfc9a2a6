// Stand-in for the Aliyun OSS SDK's OSSBucket (not served by Maven Central): a named folder of the local store.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

public class OSSBucket {

    final String name;
    private String hostId;
    private AccessControlList acl;

    public OSSBucket(String name) {
        this.name = name;
    }

    public void setBucketHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setBucketACL(AccessControlList acl) {
        this.acl = acl;
    }
}
