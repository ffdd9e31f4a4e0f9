package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/** The user's comment on a bought goods item and the seller's reply. Dates in ms since the epoch. */
public class GoodsComment implements Serializable {
    /**
     * Every field is a primitive or a String, so this serializes as it stands.
     */
    public long id;
    public int goodsId;
    public long buyOrderId;
    public String goodsName;
    public String evaluation;
    public float star;
    public long createDate;
    public String commentReply;
    public long commentReplyDate;
    /** 0 while the reply is unread. */
    public int isRead;
}
