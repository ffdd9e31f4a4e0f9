package com.lorlanex.android.tiku.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.utils.AppRedirecter;

/** A course activity shown on the home screen: its name, picture and the link it opens. */
public class CourseActivity {

    public int id;
    public String name;
    public String img;
    public String url;

    /** Opens the activity's link; title names the page, from/fromId/tag say where it was tapped. */
    public boolean jump(Context context, String title, String from, String fromId, String tag) {
        // Returns false when there is no link, so the caller can tell that nothing opened.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return AppRedirecter.redirect(context, url, from, fromId, tag, null);
    }
}
