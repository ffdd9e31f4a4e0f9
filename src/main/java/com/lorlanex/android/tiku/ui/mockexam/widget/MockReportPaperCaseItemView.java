/*
 * Case-question variant of the report paper item: same binding and display logic as its parent,
 * but inflates its own layout.
 */
package com.lorlanex.android.tiku.ui.mockexam.widget;

import android.content.Context;

import com.android.tiku.chengrengaokao.R;

public class MockReportPaperCaseItemView extends MockReportPaperItemView {

    public MockReportPaperCaseItemView(Context context) {
        super(context);
    }

    /**
     * Invoked from the parent constructor, so it must not read fields of this class, which are not
     * yet initialized then.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.widget_mock_report_paper_item_case;
    }

}
