/*
 * Shows one mock exam name per row and opens that exam when the row is tapped. bind stores the
 * row's model as the item view's tag, and the click handler reads it back from there, so a tap
 * acts on whatever model was last bound to that row.
 */
package com.lorlanex.android.tiku.ui.mockexam.mymock.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.adapter.BaseViewHolder;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;
import com.lorlanex.android.tiku.ui.mockexam.detail.MockExamActivity;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyMockViewHolder extends BaseViewHolder<MyMockModel> {

    /**
     * Package-private so the matching view-binding class can assign these fields.
     */
    @BindView(R.id.tv_mock_name)
    TextView mTvMockName;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    public MyMockViewHolder(final View rootView,
            AbstractBaseRecycleViewAdapter.BaseOnItemClickListener listener) {
        super(rootView);
        ButterKnife.bind(this, rootView);
        // A non-null listener only decides whether the row becomes clickable; the handler does not
        // call it and opens the exam screen directly.
        if (listener != null) {
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    MyMockModel model = (MyMockModel) rootView.getTag();
                    MockSubjectListDataBean data = (MockSubjectListDataBean) model.getData();
                    MockExamActivity.start(v.getContext(), Long.valueOf(data.getId()));
                    // Reports the click to the analytics helper after the exam screen has been
                    // started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void bind(Context context, MyMockModel model, int position) {
        // For a null model or null data nothing is updated, not even the tag.
        if (model == null || model.getData() == null) {
            return;
        }
        MockSubjectListDataBean data = model.getData();
        itemView.setTag(model);
        mTvMockName.setText(data.getMockName());
    }
}
