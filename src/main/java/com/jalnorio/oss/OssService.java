/*
 * Thin wrapper that holds an OSS client and a bucket name. Each upload builds a PutObjectRequest
 * and passes the completion callback straight to the client's asynchronous put.
 */
package com.jalnorio.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 往一个 bucket 异步上传本地文件。
 */
public class OssService {

    private OSS oss;
    private String bucket;

    public OssService(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * 把 localFile 上传为 object，完成后走 callback，进度走 progressCallback。
     */
    public void asyncPutImage(String object, String localFile, UICallback<PutObjectRequest, PutObjectResult> callback,
                              UIProgressCallback<PutObjectRequest> progressCallback) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        // Progress is optional; without it only the completion callback fires.
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        oss.asyncPutObject(put, callback);
    }
}
