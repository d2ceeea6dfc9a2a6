/*
 * Configures the process-wide Aliyun OSS service (request signing, host, clock, ACL, timeouts),
 * uploads files to buckets through it, and builds an image address from a bucket and key.
 * initOSSClient sets the service up; getBucket calls FragmentBase.initAliyunOSS when the
 * initialized flag is still false, and returns null, making uploadFileToOSS do nothing, if the
 * service is still missing. The service lives in a static field while the flag belongs to the
 * single instance.
 */
package com.talsatec.personal.util;

import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.storage.TaskHandler;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.talsatec.personal.Application;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.FragmentBase;
import com.talsatec.personal.util.codec.KeyDecoder;

import java.io.FileNotFoundException;

/**
 * 阿里云OSS相关
 */

public class OssUtils {

    private static OssUtils instance;
    private static OSSServiceProvider ossService;
    private boolean initialized;

    private OssUtils(){

    }

    /**
     * Creates the shared instance on the first call, inside a lock on the class; the null check
     * happens before the lock is taken.
     */
    public static OssUtils getOssUtils(){
        if (instance == null){
            //同步操作
            synchronized (OssUtils.class){
                instance = new OssUtils();
            }
        }
        return instance;
    }

    /**
     * The keys are stored as given and passed through KeyDecoder.decode on every signing request,
     * not once here. Any exception during setup is reported and leaves initialized false.
     */
    public void initOSSClient(final String accessKey, final String secretKey) {
        try{
            ossService = OSSServiceProvider.getService();

            ossService.setApplicationContext(Application.instance.getApplicationContext());

            ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
                @Override
                public String generateToken(String httpMethod, String md5, String type, String date, String ossHeads,
                                            String resource) {
                    // String to sign: method, content MD5, content type and date, each followed by
                    // a newline, then the OSS headers joined directly to the resource.
                    String content = httpMethod + "\n" + md5 + "\n" + type + "\n" + date + "\n" + ossHeads + resource;
                    return OSSToolKit.generateToken(KeyDecoder.decode(accessKey),
                            KeyDecoder.decode(secretKey), content);
                }
            });

            ossService.setGlobalDefaultHostId("oss-cn-shanghai.aliyuncs.com"); // 设置域名

            // The SDK clock is set once to the device time in epoch seconds.
            ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
            // The global default is private, but getBucket sets every bucket it returns to
            // public-read.
            ossService.setGlobalDefaultACL(AccessControlList.PRIVATE); //访问私有owner权限

            ClientConfiguration conf = new ClientConfiguration();
            // 15 s to connect, 15 s socket timeout, at most 50 concurrent connections.
            conf.setConnectTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConnections(50); // 最大并发请求数
            ossService.setClientConfiguration(conf);
            initialized = true;
        }catch (Exception e){
            // Only the message is forwarded, wrapped in a new Throwable.
            CrashReporter.postCatchedException(new Throwable(e.getMessage()));
        }
    }

    private OSSBucket getBucket(String bucketName) {
        if (!initialized){
            FragmentBase.initAliyunOSS();
        }

        OSSBucket bucket = null;
        if (!StringUtils.isEmpty(bucketName) && ossService != null){
            // Each call fetches the bucket again and sets its host and ACL again.
            bucket = ossService.getOssBucket(bucketName);
            bucket.setBucketHostId("oss-cn-shanghai.aliyuncs.com");
            bucket.setBucketACL(AccessControlList.PUBLIC_READ);
        }
        return bucket;
    }

    public TaskHandler uploadFileToOSS(String bucketName, String objectKey, String filePath, SaveCallback saveCallback) throws FileNotFoundException {
        OSSBucket bucket = getBucket(bucketName);
        TaskHandler taskHandler = null;
        if (bucket != null) {
            OSSFile ossfile = ossService.getOssFile(bucket, objectKey);
            // Every file is sent with the content type "raw/binary", whatever its real type.
            ossfile.setUploadFilePath(filePath, "raw/binary");
            // Returns at once; the result arrives through saveCallback. The method returns null
            // when no bucket was obtained.
            taskHandler = ossfile.uploadInBackground(saveCallback);
        }
        return taskHandler;
    }

    public String getAliyunImageUrl(String bucket,String key){
        if (!StringUtils.isEmpty(bucket) && !StringUtils.isEmpty(key)){
            // Joins bucket and key with a fixed separator after a fixed host; returns null when
            // either is empty.
            return "http://www.image-host.example/"+bucket + "_B_U_C_K_E_T_AND_K_E_Y_" + key;
        }else {
            return null;
        }
    }
}
