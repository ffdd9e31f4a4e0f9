/*
 * A title row with no data in the ranking detail list; its type is the title layout id that
 * MockExamRankDetailAdapter switches on.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;

public class MockExamRankDetailTitleModel implements Visitable {
    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank_title;
    }
}
