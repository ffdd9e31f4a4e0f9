/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: an exam's course channel as a plain page (says which exam category it shows; no course can be bought). */
package com.zaltenex.newclass.mall.examchannel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ExamChannelFragment extends Fragment {
    private int categoryId;
    private TextView textView;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        reload();
        return textView;
    }

    /** Shows the channel of the current category again. */
    public void reload() {
        if (textView != null) {
            textView.setText(categoryId > 0 ? "考试频道（考试分类 " + categoryId + "）\n课程商城在此版本中不可用" : "请先选择考试");
        }
    }
}
