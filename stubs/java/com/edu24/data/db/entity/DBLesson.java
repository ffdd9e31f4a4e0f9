/* Stand-in for the maker's data module (com.edu24.data), not served: a recorded lesson with its video addresses. */
package com.edu24.data.db.entity;

public class DBLesson {

    public int lesson_id;
    public String title;
    public String hd_url;
    public String md_url;
    public String sd_url;
}
