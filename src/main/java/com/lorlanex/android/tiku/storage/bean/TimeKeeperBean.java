/*
 * Plain holder of one user's progress record for a lesson in a course. Only id and user_id are
 * boxed, so the other fields start at 0 and can never be null.
 */
package com.lorlanex.android.tiku.storage.bean;

/** How far a user got in one lesson video and how long it was played. */
public class TimeKeeperBean {

    private Long id;
    private Long user_id;
    /**
     * lesson_id and course_id are ints, while id and user_id are Longs.
     */
    private int lesson_id;
    private int course_id;
    /**
     * An int rather than a boolean, so it holds whatever number callers store, and 0 until set.
     */
    private int completed;
    /**
     * current_time, current_position and total_play_time are three separate longs; the bean keeps
     * no rule tying them to each other.
     */
    private long current_time;
    private long current_position;
    private long total_play_time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public long getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(long current_position) {
        this.current_position = current_position;
    }

    public long getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(long total_play_time) {
        this.total_play_time = total_play_time;
    }
}
