/*
 * Variant of TreeNodeView that returns view_match_node_blue_indicator_no_center from
 * getContentLayout; every constructor simply delegates to TreeNodeView.
 */
package com.lorlanex.android.tiku.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;

import com.android.tiku.chengrengaokao.R;

public class TreeNodeNoCenterView extends TreeNodeView {
    public TreeNodeNoCenterView(Context context) {
        super(context);
    }

    public TreeNodeNoCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeNodeNoCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides only the layout hook; all other behaviour comes from TreeNodeView.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.view_match_node_blue_indicator_no_center;
    }
}
