package com.lorlanex.android.tiku.model.wrapper;

import com.lorlanex.android.tiku.model.KnowledgePoint;
import com.lorlanex.android.tiku.model.KnowledgesProxy;

import java.io.Serializable;
import java.util.List;

/** What question and solution pages share: the knowledge points of the question. */
public class BaseWrapper implements Serializable {
    public List<KnowledgePoint> knowledges;
    /**
     * transient, so it is lost when a subclass is parcelled through serialization and is null in
     * the copy.
     */
    public transient KnowledgesProxy knowledgesProxy;
}
