package com.lorlanex.android.tiku.model;

/** How many questions a box holds in a list (wrong questions or favourites). */
public class TempErrorRecordTotal {
    public String box_id;
    /**
     * The count for that one box only; box_id stays text and is not parsed.
     */
    public int total;
}
