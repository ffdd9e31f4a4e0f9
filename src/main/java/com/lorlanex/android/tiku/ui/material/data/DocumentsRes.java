/*
 * Holds the parsed list of a pack's documents, each with id, name, download URL and size.
 */
package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.tiku.data.response.BaseRes;

import java.util.List;

/** The documents (PDF files) of a material pack. */
public class DocumentsRes extends BaseRes {

    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String documentName;
        private String documentUrl;
        /**
         * For example, 1,572,864 bytes is 1,572,864 / 1024 / 1024 = 1.5 MB when shown in
         * megabytes.
         */
        private long documentSize;

        public long getId() {
            return id;
        }

        public String getDocumentName() {
            return documentName;
        }

        public String getDocumentUrl() {
            return documentUrl;
        }

        /** Size in bytes. */
        public long getDocumentSize() {
            return documentSize;
        }
    }
}
