/*
 * Row model whose type() returns a layout id, so a list renders it as the fixed end-of-list row.
 */
package com.lorlanex.android.tiku.base.model;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.model.Visitable;

@SuppressWarnings("rawtypes")
public class BaseNoMoreModel implements Visitable {

    public BaseNoMoreModel() {
    }

    @Override
    public int type() {
        return R.layout.item_base_no_more;
    }

}
