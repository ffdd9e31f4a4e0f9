/*
 * Binds question knowledge points to the generic FlowLayout base. The constructors only pass
 * through, and the single override supplies an adapter whose button text for each point is its
 * name field.
 */
package com.lorlanex.android.tiku.common.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.lorlanex.android.tiku.model.KnowledgePoint;

import java.util.List;

/** The knowledge points of a question as a flow of tags; a click reports the point. */
public class KnowledgeFlowLayout extends FlowLayout<KnowledgePoint> {

    public KnowledgeFlowLayout(Context context) {
        super(context);
    }

    public KnowledgeFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgeFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected FlowLayoutAdapter getAdapter(List<KnowledgePoint> list) {
        // A fresh anonymous adapter over the given list is built on each call; only the button
        // text is customised, and everything else is the FlowLayout adapter's own.
        return new FlowLayoutAdapter(list) {
            @Override
            protected CharSequence getBtnText(KnowledgePoint point) {
                return point.name;
            }
        };
    }
}
