package com.lorlanex.android.tiku.model;

/** A user's comment on a question, with its likes and the question it is about; sorted newest first. */
public class QuestionComment implements Comparable<QuestionComment> {

    public long id;
    public String name;
    public String faceUrl;
    public String content;
    public String reply_content;
    /** ms since the epoch. */
    public long create_date;
    public int thumb_up_num;
    /** 0 while unread. */
    public int is_read;
    public Question obj_info;
    private boolean like;

    /** True when the user liked it. */
    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    @Override
    public int compareTo(QuestionComment other) {
        // The arguments are swapped to sort newest first. Long.compare avoids the overflow of
        // subtracting times, and equal dates compare as 0.
        return Long.compare(other.create_date, create_date);
    }
}
