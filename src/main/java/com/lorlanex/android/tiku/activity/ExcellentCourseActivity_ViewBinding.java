/*
 * Connects ExcellentCourseActivity's view fields to a layout. The constructor finds each view by
 * id under source, checks its type and assigns it; unbind sets the same fields back to null.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class ExcellentCourseActivity_ViewBinding implements Unbinder {
    private ExcellentCourseActivity target;

    public ExcellentCourseActivity_ViewBinding(ExcellentCourseActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup throw with the field name in
        // the message.
        target.mTvArrowTitle = Utils.findRequiredViewAsType(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'", TextView.class);
        target.tvMiddleTitle = Utils.findRequiredViewAsType(source, R.id.tv_middle_title, "field 'tvMiddleTitle'", TextView.class);
        target.btnTitleRight = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'btnTitleRight'", Button.class);
        target.tvCourseSelect = Utils.findRequiredViewAsType(source, R.id.tv_course_select, "field 'tvCourseSelect'", TextView.class);
        target.lvCourseList = Utils.findRequiredViewAsType(source, R.id.lv_course_list, "field 'lvCourseList'", ListView.class);
    }

    @Override
    public void unbind() {
        ExcellentCourseActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvArrowTitle = null;
        target.tvMiddleTitle = null;
        target.btnTitleRight = null;
        target.tvCourseSelect = null;
        target.lvCourseList = null;
    }
}
