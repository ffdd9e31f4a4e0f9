package com.lorlanex.android.tiku.ui.mockexam.mymock.model;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.base.model.BaseModel;
import com.lorlanex.android.tiku.data.mockexam.bean.MockSubjectListDataBean;

/** A mock exam the user took, as a row of "my mock exams". */
public class MyMockModel extends BaseModel<MockSubjectListDataBean> {

    public MyMockModel(MockSubjectListDataBean data) {
        super(data);
    }

    @Override
    public int type() {
        // The layout id doubles as the view type, so it must differ from the type of every other
        // model in the same adapter.
        return R.layout.item_layout_my_mock_exam;
    }
}
