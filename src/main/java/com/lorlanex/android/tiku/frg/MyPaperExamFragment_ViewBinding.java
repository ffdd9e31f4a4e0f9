/*
 * Copies the views of the paper exam fragment's layout into that fragment's fields and later
 * clears them. The constructor resolves six views by id inside the given root view, and unbind
 * nulls the same six fields, so the fragment must not use them after unbinding.
 */
package com.lorlanex.android.tiku.frg;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;

public class MyPaperExamFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields were filled; unbind sets it to null so that a second unbind call is
     * detected and rejected.
     */
    private MyPaperExamFragment fragment;

    public MyPaperExamFragment_ViewBinding(MyPaperExamFragment myPaperExamFragment, View view) {
        this.fragment = myPaperExamFragment;
        // Each required lookup throws if the id is absent from the view or the view is not of the
        // requested class, and the quoted string names the field in that error.
        myPaperExamFragment.expandListview = Utils.findRequiredViewAsType(view, R.id.expandListview, "field 'expandListview'", ExpandableListView.class);
        myPaperExamFragment.mErrorPage = Utils.findRequiredViewAsType(view, R.id.error_page, "field 'mErrorPage'", CryErrorPage.class);
        myPaperExamFragment.text_tips = Utils.findRequiredViewAsType(view, R.id.text_tips, "field 'text_tips'", TextView.class);
        myPaperExamFragment.empty_view = Utils.findRequiredView(view, R.id.empty_view, "field 'empty_view'");
        myPaperExamFragment.go_to_home = Utils.findRequiredViewAsType(view, R.id.go_to_home, "field 'go_to_home'", TextView.class);
        myPaperExamFragment.text_empty_tips = Utils.findRequiredViewAsType(view, R.id.text_empty_tips, "field 'text_empty_tips'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MyPaperExamFragment myPaperExamFragment = this.fragment;
        if (myPaperExamFragment != null) {
            this.fragment = null;
            myPaperExamFragment.expandListview = null;
            myPaperExamFragment.mErrorPage = null;
            myPaperExamFragment.text_tips = null;
            myPaperExamFragment.empty_view = null;
            myPaperExamFragment.go_to_home = null;
            myPaperExamFragment.text_empty_tips = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
