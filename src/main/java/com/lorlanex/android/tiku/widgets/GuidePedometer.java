package com.lorlanex.android.tiku.widgets;

/** Steps a guide on: to its next page, or to its end. */
public interface GuidePedometer {

    /**
     * Moves to the page after the current one.
     */
    void onNext();

    /**
     * Ends the guide, whichever page is showing.
     */
    void onComplete();
}
