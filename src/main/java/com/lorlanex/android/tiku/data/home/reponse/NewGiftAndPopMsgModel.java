package com.lorlanex.android.tiku.data.home.reponse;

import com.edu24.data.server.msgcenter.HQMessage;
import com.edu24.data.server.newgift.entity.GiftEntranceInfo;

import java.util.List;

/** What the home screen pops up at start: the new-user gift entrance and the messages to pop. */
public class NewGiftAndPopMsgModel {

    private final GiftEntranceInfo giftEntranceInfo;
    private final List<HQMessage> hqMessages;

    /**
     * Both references are kept as passed. Nothing checks them for null, and the list is not
     * copied.
     */
    public NewGiftAndPopMsgModel(GiftEntranceInfo giftEntranceInfo, List<HQMessage> hqMessages) {
        this.giftEntranceInfo = giftEntranceInfo;
        this.hqMessages = hqMessages;
    }

    public GiftEntranceInfo getGiftEntranceInfo() {
        return giftEntranceInfo;
    }

    public List<HQMessage> getHqMessages() {
        return hqMessages;
    }
}
