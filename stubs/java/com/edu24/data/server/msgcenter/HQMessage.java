/* Stand-in for the maker's data module (com.edu24.data), not served: a message of the message centre. */
package com.edu24.data.server.msgcenter;

public class HQMessage {

    public long id;
    /** 1 notice, 2 offer. */
    public int type;
    public String subTypeStr;
    public String title;
    public String summary;
    public String cover;
    public boolean haveBody;
    /** 1 plain text shown in the detail page, 2 and 3 a link to open. */
    public int bodyType;
    public String body;
    /** Creation time in seconds. */
    public long ctime;
    /** 1 once read. */
    public int isRead;

    public boolean isReaded() {
        return isRead == 1;
    }

    public void setReaded() {
        isRead = 1;
    }
}
