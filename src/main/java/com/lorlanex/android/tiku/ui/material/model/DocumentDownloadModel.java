package com.lorlanex.android.tiku.ui.material.model;

import android.app.DownloadManager;

import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;

/** A document of a pack together with its download: the download manager's id and status, and the local file. */
public class DocumentDownloadModel {

    public DocumentsRes.DataBean document;
    /** The system download id, 0 or less when not downloaded. */
    public long downloadId;
    /** A {@link DownloadManager} status, -1 when none. */
    public int status = -1;
    public String fileLocalPath;

    public DocumentDownloadModel(DocumentsRes.DataBean document) {
        this.document = document;
    }

    /** True when the file is neither downloaded nor being downloaded. */
    public boolean canDownload() {
        // A failed download may be started again. Pending, running, paused and successful ones may
        // not.
        return downloadId <= 0 || status == -1 || status == DownloadManager.STATUS_FAILED;
    }
}
