/*
 * Plain holder for one announcement row, mapped column by column by AnnounceDao. Every field is a
 * boxed type, so any of them can be null, including id before the first insert assigns the row id.
 */
package com.lorlanex.android.tiku.storage.bean;

/** An announcement pushed to the user. */
public class Announce {

    private Long id;
    private String title;
    private String content;
    private Long push_time;
    /**
     * Null is a third state beside read and unread: AnnounceDao stores it as SQL NULL, and true or
     * false as 1 or 0.
     */
    private Boolean is_read;
    private Long userId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPush_time() {
        return push_time;
    }

    public void setPush_time(Long push_time) {
        this.push_time = push_time;
    }

    public Boolean getIs_read() {
        return is_read;
    }

    public void setIs_read(Boolean is_read) {
        this.is_read = is_read;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
