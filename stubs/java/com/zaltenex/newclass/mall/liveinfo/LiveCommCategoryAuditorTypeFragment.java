/* Stand-in for the maker's mall module (com.zaltenex.newclass), not served: a category's live-class list as a plain page (says which category it was opened for). */
package com.zaltenex.newclass.mall.liveinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class LiveCommCategoryAuditorTypeFragment extends Fragment {

    public static LiveCommCategoryAuditorTypeFragment newInstance(int secondCategoryId, int type, boolean showTitle) {
        LiveCommCategoryAuditorTypeFragment fragment = new LiveCommCategoryAuditorTypeFragment();
        Bundle args = new Bundle();
        args.putInt("secondCategoryId", secondCategoryId);
        args.putInt("type", type);
        args.putBoolean("showTitle", showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView textView = new TextView(inflater.getContext());
        textView.setText((args.getBoolean("showTitle") ? "直播课\n" : "") + "考试分类 " + args.getInt("secondCategoryId")
                + "\n直播课在此版本中不可用");
        return textView;
    }
}
