/*
 * Provides one shared factory, created lazily when its nested holder class is first loaded, that
 * gives every MyMockModel item the same list-item layout.
 */
package com.lorlanex.android.tiku.base.factory;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.ui.mockexam.mymock.model.MyMockModel;

public class MyMockTypeFactory extends BaseLoadMoreTypeFactory {

    private static class TypeFactoryHolder {
        private static MyMockTypeFactory INSTANCE = new MyMockTypeFactory();
    }

    public static MyMockTypeFactory getInstance () {
        return TypeFactoryHolder.INSTANCE;
    }

    public int getLayoutId(MyMockModel item) {
        return R.layout.item_layout_my_mock_exam;
    }

}
