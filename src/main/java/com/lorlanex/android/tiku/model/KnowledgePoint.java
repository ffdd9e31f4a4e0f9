package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/** A knowledge point a question belongs to. */
public class KnowledgePoint implements Serializable {
    /**
     * Only primitives and a String, so it serializes as it stands.
     */
    public long knowledge_id;
    public String name;
}
