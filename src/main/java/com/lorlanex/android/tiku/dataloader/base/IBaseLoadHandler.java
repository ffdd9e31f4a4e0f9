package com.lorlanex.android.tiku.dataloader.base;

/** Receives the result of a data load on the main thread: the converted data, or why it failed. */
public interface IBaseLoadHandler {

    /**
     * Data is never null. Its type is the one named in the loader method's comment.
     */
    void onDataBack(Object data);

    /**
     * failType.getMessage() holds the text to show for this failure.
     */
    void onDataFail(DataFailType failType);
}
