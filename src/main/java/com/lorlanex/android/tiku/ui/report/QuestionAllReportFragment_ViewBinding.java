/*
 * Binds the three header views of QuestionAllReportFragment after the base class binds its own,
 * and clears them again on unbind.
 */
package com.lorlanex.android.tiku.ui.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.base.BaseCategoryTabFragment_ViewBinding;

public class QuestionAllReportFragment_ViewBinding extends BaseCategoryTabFragment_ViewBinding {
    private QuestionAllReportFragment target;

    public QuestionAllReportFragment_ViewBinding(QuestionAllReportFragment target, View source) {
        super(target, source);
        this.target = target;

        target.textYear = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'textYear'", TextView.class);
        target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
        target.rightView = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'rightView'", ImageView.class);
    }

    @Override
    public void unbind() {
        QuestionAllReportFragment target = this.target;
        // A second unbind throws because target is nulled on the first call. The fields are
        // cleared before super.unbind, so the base bindings are released last.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textYear = null;
        target.textDate = null;
        target.rightView = null;

        super.unbind();
    }
}
