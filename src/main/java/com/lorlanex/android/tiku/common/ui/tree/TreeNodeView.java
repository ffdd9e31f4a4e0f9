/*
 * Draws a tree row's connector lines and indicator picture from a Node's level and state. The
 * lines start visible and the setters mostly hide them (setState shows the bottom one for an open
 * branch), so a recycled row needs reset() first, then setLevel before isStart and isLast before
 * setState, since those read mLevel and isLast.
 */
package com.lorlanex.android.tiku.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;

/**
 * The indicator column of a tree row: a line from the row above, a line to the row below and a middle picture
 * (plus, minus or a dot) telling the node's level and state.
 */
public class TreeNodeView extends RelativeLayout {

    private boolean isLast;
    /**
     * Stays -1 until setLevel, so isStart does nothing if called before it.
     */
    private int mLevel = -1;
    private ImageView mIvMiddle;
    private View mTopLine;
    private View mBottomLine;

    public TreeNodeView(Context context) {
        super(context);
        inflateView();
    }

    public TreeNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public TreeNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    /** Layout with top_line, bottom_line and middle_img. */
    protected int getContentLayout() {
        return R.layout.view_match_node_blue_indicator;
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(getContentLayout(), this, true);
        mTopLine = findViewById(R.id.top_line);
        mBottomLine = findViewById(R.id.bottom_line);
        mIvMiddle = (ImageView) findViewById(R.id.middle_img);
    }

    public void isLast(boolean last) {
        isLast = last;
    }

    public void isStart(boolean start) {
        if (start && mLevel == 0) {
            mTopLine.setVisibility(INVISIBLE);
        }
    }

    public void setLevel(Node node) {
        mLevel = node.getLevel();
        if (mLevel == 0) {
            mTopLine.setVisibility(INVISIBLE);
        }
        // Leaves get img_node_new and branches img_plus; setState swaps in img_minus for open
        // branches.
        mIvMiddle.setImageResource(node.isLeaf() ? R.mipmap.img_node_new : R.mipmap.img_plus);
    }

    public void setState(Node node) {
        if (node.isExpand() && !node.isLeaf()) {
            mBottomLine.setVisibility(VISIBLE);
            mIvMiddle.setImageResource(R.mipmap.img_minus);
            return;
        }
        // A closed last child or a root has no row of its own below it to join, so the line down
        // is hidden.
        if (isLast || mLevel == 0) {
            mBottomLine.setVisibility(INVISIBLE);
        }
        mIvMiddle.setImageResource(node.isLeaf() ? R.mipmap.img_node_new : R.mipmap.img_plus);
    }

    public void reset() {
        // Brings back the state of a fresh view so a recycled row does not keep hidden lines from
        // the node it showed before.
        mLevel = -1;
        isLast = false;
        mTopLine.setVisibility(VISIBLE);
        mBottomLine.setVisibility(VISIBLE);
    }
}
