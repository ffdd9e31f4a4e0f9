package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.mvp.MvpView;
import com.lorlanex.android.tiku.presenter.AttachPresenter;
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel;

import java.util.List;

/** The documents of a material pack with the state of their downloads. */
public interface MaterialPackageDetailActivityContract {

    interface MaterialPackageDetailMvpView extends MvpView {

        void onError(Throwable throwable);

        /**
         * Kept in the server's order. downloadId is 0 when nothing is recorded for the URL, and
         * status is -1 when the download manager reports nothing.
         */
        void showDocuments(List<DocumentDownloadModel> documents);

        void onGetDocumentError(Throwable throwable);

        /** The download states of the documents shown were brought up to date. */
        void onRefresh();
    }

    interface MaterialPackageDetailPresenter<V extends MaterialPackageDetailMvpView> extends AttachPresenter<V> {

        void getDocuments(long packId);

        /** Reads again the state of the download with that id into the document holding it. */
        void refresh(List<DocumentDownloadModel> documents, long downloadId);
    }
}
