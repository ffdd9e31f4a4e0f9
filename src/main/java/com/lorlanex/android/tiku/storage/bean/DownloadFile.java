/*
 * Plain holder pairing a local row id with the download manager's id and the file's URL. The row
 * id stays null until DownloadFileDao inserts it.
 */
package com.lorlanex.android.tiku.storage.bean;

/** A material file the system download manager fetched for the user. */
public class DownloadFile {

    private Long id;
    /**
     * Primitive, so it is 0 until set and is never null.
     */
    private long downloadId;
    private String fileUrl;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
