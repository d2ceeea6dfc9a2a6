/*
 * Holds Alibaba Cloud OSS access settings: a key id, its secret, and two storage buckets. Each
 * bucket is paired with the domain that an object's key is joined to when building the object's
 * address. The class has only getters and setters, and it is Serializable so one instance can be
 * passed whole.
 */
package com.talsatec.personal.model;

import java.io.Serializable;

/**
 * 阿里云OSS相关配置
 */
public class AliOSS implements Serializable {
    private String key;//密钥Id
    private String secret;//密钥
    private String bucketOne;//存储空间
    private String bucketTwo;// 存储空间
    private String bucketOneUrl;// bucketOne的域名,通过key+域名访问文件
    private String bucketTwoUrl;// bucketTwo的域名，通过key+域名访问文件

    public String getBucketOne() {
        return bucketOne;
    }

    public void setBucketOne(String bucketOne) {
        this.bucketOne = bucketOne;
    }

    public String getBucketOneUrl() {
        return bucketOneUrl;
    }

    public void setBucketOneUrl(String bucketOneUrl) {
        this.bucketOneUrl = bucketOneUrl;
    }

    public String getBucketTwo() {
        return bucketTwo;
    }

    public void setBucketTwo(String bucketTwo) {
        this.bucketTwo = bucketTwo;
    }

    public String getBucketTwoUrl() {
        return bucketTwoUrl;
    }

    public void setBucketTwoUrl(String bucketTwoUrl) {
        this.bucketTwoUrl = bucketTwoUrl;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Returns Object's default class-and-hash form, so logging this object prints no field values,
     * including the key and the secret.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
