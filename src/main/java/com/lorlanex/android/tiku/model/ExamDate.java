package com.lorlanex.android.tiku.model;

/** The next exam of a second category: its date (ms since the epoch; null when unknown) and its information page. */
public class ExamDate {

    /**
     * Boxed, so an unknown date is null rather than 0, which is the epoch itself.
     */
    public Long date;

    public String xmsUrl;
}
