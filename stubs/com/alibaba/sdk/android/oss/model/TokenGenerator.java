// Stand-in for the Aliyun OSS SDK's TokenGenerator (not served by Maven Central): signs a request; the local stand-in store never asks for it.
package com.alibaba.sdk.android.oss.model;

public interface TokenGenerator {
    String generateToken(String httpMethod, String md5, String type, String date, String ossHeads, String resource);
}
