/* Stand-in for the maker's data module (com.edu24.data), not served: the user's unread message counts. */
package com.edu24.data.server.msgcenter;

import com.edu24.data.server.response.BaseRes;

import java.io.Serializable;
import java.util.Map;

public class UnReadMsgRes extends BaseRes<UnReadMsgRes.DataBean> {

    public static class DataBean implements Serializable {
        public int total;
        /** Unread count by message type. */
        public Map<Integer, Integer> unread;
    }
}
