package com.lorlanex.android.tiku.common.ui.floating;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/** A knowledge point's explanation (and exam frequency) in a box over a dimmed page; a touch dismisses it. */
public class FloatingKnowledgePointDialogView extends FloatingView<KnowledgeFrequencyView> {

    public FloatingKnowledgePointDialogView(Context context) {
        super(context);
    }

    @Override
    protected KnowledgeFrequencyView buildView() {
        KnowledgeFrequencyView view = new KnowledgeFrequencyView(getContext());
        // 24dp side margins keep the box off the screen edges.
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        view.setLayoutParams(lp);
        return view;
    }

    /** Shows the exam frequency (0..5 stars) and the explanation of the point. */
    public IFloating setDetail(float frequency, String detail) {
        // setContent() runs before getUniView() in each setter here.
        setContent();
        getUniView().setRating(frequency);
        getUniView().setKpDetail(detail);
        return this;
    }

    public void showRating(boolean show) {
        setContent();
        getUniView().showRating(show);
    }
}
