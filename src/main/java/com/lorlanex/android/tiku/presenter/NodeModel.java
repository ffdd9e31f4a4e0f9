package com.lorlanex.android.tiku.presenter;

/** The content of a tree node: a chapter, section or knowledge point, known by its id. */
public interface NodeModel {

    /**
     * This is the server's id of the chapter, section or knowledge point.
     */
    long getId();
}
