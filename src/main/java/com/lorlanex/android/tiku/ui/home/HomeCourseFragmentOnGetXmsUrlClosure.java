package com.lorlanex.android.tiku.ui.home;

import android.text.TextUtils;
import android.view.View;

import com.lorlanex.android.tiku.ui.browse.BrowseActivity;

/** A tap on the exam countdown opens the exam information page it links to. */
class HomeCourseFragmentOnGetXmsUrlClosure implements View.OnClickListener {

    private final String url;

    HomeCourseFragmentOnGetXmsUrlClosure(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // A null or empty link makes the tap do nothing.
        if (!TextUtils.isEmpty(url)) {
            BrowseActivity.openUrl(v.getContext(), url);
        }
    }
}
