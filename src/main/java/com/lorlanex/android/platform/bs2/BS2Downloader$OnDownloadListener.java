/*
 * Declares download callbacks: start with a bucket and object id, byte progress, completion, and
 * an error message.
 */
package com.lorlanex.android.platform.bs2;

public interface BS2Downloader$OnDownloadListener {

    void onStart(String bucketName, String objectId);

    void onDownload(long totalSize, long bytesWritten);

    void onCompleted();

    void onError(String error);
}
