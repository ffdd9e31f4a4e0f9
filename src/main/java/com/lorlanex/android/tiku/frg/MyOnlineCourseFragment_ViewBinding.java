/*
 * Binds the six view fields of a MyOnlineCourseFragment to views found by id in its layout, and
 * unbind releases them. Each lookup is required, so a layout that lacks one of these ids throws
 * during construction instead of leaving a null field.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class MyOnlineCourseFragment_ViewBinding implements Unbinder {
    private MyOnlineCourseFragment target;

    public MyOnlineCourseFragment_ViewBinding(MyOnlineCourseFragment target, View source) {
        this.target = target;

        // Typed lookups cast to the given class; empty_view uses the untyped lookup because its
        // field is a plain View.
        target.expandListview = Utils.findRequiredViewAsType(source, R.id.expandListview, "field 'expandListview'", ExpandableListView.class);
        target.mErrorPage = Utils.findRequiredViewAsType(source, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        target.text_tips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'text_tips'", TextView.class);
        target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
        target.go_to_home = Utils.findRequiredViewAsType(source, R.id.go_to_home, "field 'go_to_home'", TextView.class);
        target.text_empty_tips = Utils.findRequiredViewAsType(source, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
    }

    @Override
    public void unbind() {
        MyOnlineCourseFragment target = this.target;
        // target is nulled first, so a repeated call throws here instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandListview = null;
        target.mErrorPage = null;
        target.text_tips = null;
        target.empty_view = null;
        target.go_to_home = null;
        target.text_empty_tips = null;
    }
}
