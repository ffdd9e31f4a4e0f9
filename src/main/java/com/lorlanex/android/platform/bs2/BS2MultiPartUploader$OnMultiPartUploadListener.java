package com.lorlanex.android.platform.bs2;

public interface BS2MultiPartUploader$OnMultiPartUploadListener {

    /**
     * Gives the upload id and part count that the later callbacks repeat for this upload.
     */
    void onUploadInited(long uploadId, int partCount);

    void onUploadFailure(long uploadId, int errorCode);

    void onUploadFinish(long uploadId, int partCount, String requestId);

    /**
     * 上传成功
     *
     * @param uploadId   multiPartUpload id
     * @param partNumber 当前上传的part 序号
     * @param partCount  当前part 总数
     */
    void onPartUploadSuccess(long uploadId, int partNumber, int partCount);
}
