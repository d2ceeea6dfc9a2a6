// Stand-in for the Aliyun OSS SDK's TaskHandler (not served by Maven Central): handle of a running upload.
package com.alibaba.sdk.android.oss.storage;

public class TaskHandler {

    final Thread thread;

    TaskHandler(Thread thread) {
        this.thread = thread;
    }
}
