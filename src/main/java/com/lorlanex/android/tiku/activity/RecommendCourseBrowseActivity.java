/*
 * Adds a fallback title and share fields to the browse page for a course page. After the base
 * onCreate, a non-empty extra_url becomes the share link. The title, or 课程推荐 when empty, becomes
 * the share title, and the url's course_id parameter becomes the description.
 */
package com.lorlanex.android.tiku.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;

/** The web page promoting a course (promotion links with a course_id); shared as the page itself. */
public class RecommendCourseBrowseActivity extends BrowseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("extra_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // title is read after super.onCreate, so it holds whatever the base class set there.
        if (TextUtils.isEmpty(title)) {
            TextView titleView = findViewById(R.id.title_middle_view);
            if (titleView != null) {
                titleView.setText("课程推荐");
            }
        }
        shareUrl = url;
        shareTitle = TextUtils.isEmpty(title) ? "课程推荐" : title;
        // A url without course_id gives the description "课程 null".
        shareDesc = "课程 " + Uri.parse(url).getQueryParameter("course_id");
    }
}
