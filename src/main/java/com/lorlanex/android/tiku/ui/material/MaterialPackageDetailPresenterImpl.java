/*
 * Lists the documents of a pack with their download state and keeps that state current.
 * getDocuments fetches the documents, finds each one's download id in the local database by its
 * URL, and reads its state from the system DownloadManager before showing the list. refresh reads
 * again the state of the documents that share one download id. readState serves both and resets
 * the state before each read.
 */
package com.lorlanex.android.tiku.ui.material;

import android.app.DownloadManager;
import android.database.Cursor;

import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.presenter.RxMvpPresenter;
import com.lorlanex.android.tiku.storage.bean.DownloadFile;
import com.lorlanex.android.tiku.storage.dao.DownloadFileDao;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Loads the documents of a pack and joins each with its download: the download id recorded for its URL, and the
 * status and local file the system download manager reports for it.
 */
public class MaterialPackageDetailPresenterImpl<V extends MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView>
        extends RxMvpPresenter<V> implements MaterialPackageDetailActivityContract.MaterialPackageDetailPresenter<V> {

    private final ITikuApi tikuApi;
    private final DownloadManager downloadManager;

    public MaterialPackageDetailPresenterImpl(ITikuApi tikuApi, DownloadManager downloadManager) {
        this.tikuApi = tikuApi;
        this.downloadManager = downloadManager;
    }

    @Override
    public void getDocuments(long packId) {
        // The database lookup and the download manager query run for each document inside this
        // map, as part of the same stream as the fetch.
        Observable<List<DocumentDownloadModel>> documents = checked(tikuApi.getDocuments(packId)).map(res -> {
            List<DocumentDownloadModel> result = new ArrayList<>();
            if (res.getData() != null) {
                for (DocumentsRes.DataBean document : res.getData()) {
                    DocumentDownloadModel model = new DocumentDownloadModel(document);
                    // A document without a recorded download keeps id 0, which readState treats as
                    // no download.
                    model.downloadId = recordedDownloadId(document.getDocumentUrl());
                    readState(model);
                    result.add(model);
                }
            }
            return result;
        });
        run(documents, list -> getMvpView().showDocuments(list), e -> getMvpView().onGetDocumentError(e));
    }

    @Override
    public void refresh(List<DocumentDownloadModel> documents, long downloadId) {
        // Every document with that id is updated, not just the first. This runs on the caller's
        // thread, with no stream of its own.
        for (DocumentDownloadModel model : documents) {
            if (model.downloadId == downloadId) {
                readState(model);
            }
        }
        // The models are updated even when no view is attached; only the callback is skipped.
        if (isViewAttached()) {
            getMvpView().onRefresh();
        }
    }

    /** The newest download recorded for the URL, 0 when none. */
    private static long recordedDownloadId(String url) {
        if (url == null) {
            return 0;
        }
        List<DownloadFile> files = TikuApp.getDbProxy().getDownloadFileDao().queryBuilder()
                .where(DownloadFileDao.Properties.FileUrl.eq(url)).list();
        // The last row matching the URL is taken. A null URL or no rows give 0.
        return files.isEmpty() ? 0 : files.get(files.size() - 1).getDownloadId();
    }

    private void readState(DocumentDownloadModel model) {
        // The state is reset first, so a document whose download has gone shows -1 and no file
        // instead of its old state.
        model.status = -1;
        model.fileLocalPath = null;
        if (model.downloadId <= 0) {
            return;
        }
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(model.downloadId));
        if (cursor == null) {
            return;
        }
        try {
            // An empty cursor means the manager no longer knows the id, so the reset state stays.
            if (cursor.moveToFirst()) {
                // Status holds one of the DownloadManager STATUS_ values, and the local column
                // holds a URI string, not a plain path.
                model.status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                model.fileLocalPath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws for a missing column.
            cursor.close();
        }
    }
}
