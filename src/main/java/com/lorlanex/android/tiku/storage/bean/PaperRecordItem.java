package com.lorlanex.android.tiku.storage.bean;

/** A paper the user scanned or answered, shown in the QR record list. */
public class PaperRecordItem {

    /**
     * Boxed, so it stays null until set.
     */
    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
