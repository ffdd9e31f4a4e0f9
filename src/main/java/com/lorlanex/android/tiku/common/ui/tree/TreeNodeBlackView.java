/*
 * Draws the connector column for one row of a collapsible tree: a top line, a bottom line and a
 * middle icon showing plus, minus or a plain node. Callers configure a row with isLast and
 * isStart, then setLevel, then setState. setState must come last because it picks lines and icon
 * from the level stored by setLevel. reset returns the view to its fresh state and reloads the
 * themed icons, so a reused row can be configured again.
 */
package com.lorlanex.android.tiku.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;

public class TreeNodeBlackView extends RelativeLayout {

    public static final int STATE_EXPAND = 1;
    public static final int STATE_COLLAPSE = 2;

    private boolean isLast;
    private boolean isStart;
    private int mState;
    private int mLevel = -1;
    private ImageView mIvMiddle;
    private View mTopLine;
    private View mBottomLine;
    private RelativeLayout mRlytNavi;
    /**
     * Field initialisers run after the RelativeLayout constructor, so getContext is already valid
     * here. The themed ids are resolved once now and again in reset.
     */
    private int mImgBlackPlus = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_plus);
    private int mImgBlackNode = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_node);
    private int mImgBlackMinus = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_minus);

    public TreeNodeBlackView(Context context) {
        super(context);
        inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_report_tree_node_indicator, this, true);
        mTopLine = findViewById(R.id.top_line);
        mBottomLine = findViewById(R.id.bottom_line);
        mIvMiddle = (ImageView) findViewById(R.id.middle_img);

        ThemePlugin.getInstance().applyBackground(mTopLine, R.color.report_tree_item_indicator);
        ThemePlugin.getInstance().applyBackground(mBottomLine, R.color.report_tree_item_indicator);
    }


    /**
     * Only matters for collapsed rows, where setState hides the bottom line.
     */
    public void isLast(boolean last) {
        isLast = last;
    }

    public void isStart(boolean start) {
        // Hiding the top line is one-way; only reset makes it visible again.
        isStart = start;
        if (start) {
            mTopLine.setVisibility(INVISIBLE);
        }
    }

    public void setLevel(Node node) {
        int level = node.getLevel();
        // Skips the work when the level is unchanged, which is why reset sets mLevel to -1 to
        // force the next call through.
        if (level == mLevel) {
            return;
        }
        mLevel = level;
        // Level 0 also hides the top line. Any level above 2 keeps whatever icon the view already
        // had.
        switch (level) {
            case 0:
                mIvMiddle.setImageResource(mImgBlackPlus);
                mTopLine.setVisibility(INVISIBLE);
                break;
            case 1:
                mIvMiddle.setImageResource(mImgBlackPlus);
                break;
            case 2:
                mIvMiddle.setImageResource(mImgBlackNode);
                break;
            default:
                break;
        }
    }

    public void setState(Node node) {

        // Example: a collapsed level-2 row sets the node icon and returns at once. A collapsed
        // level-1 row that is also last hides its bottom line and shows plus. An expanded row
        // shows its bottom line and minus, unless the leaf check below swaps the icon.
        int state = node.isExpand() ? STATE_EXPAND : STATE_COLLAPSE;
        mState = state;
        switch (state) {
            case STATE_EXPAND:
                mBottomLine.setVisibility(VISIBLE);
                mIvMiddle.setImageResource(mImgBlackMinus);
                break;
            case STATE_COLLAPSE:
                if (isLast) {
                    mBottomLine.setVisibility(INVISIBLE);
                }
                if (mLevel == 0) {
                    mTopLine.setVisibility(INVISIBLE);
                    mBottomLine.setVisibility(INVISIBLE);
                }
                if (mLevel == 2) {
                    mIvMiddle.setImageResource(mImgBlackNode);
                    return;
                }
                mIvMiddle.setImageResource(mImgBlackPlus);
                break;
        }
        // Leaf rows end with the node icon whatever their expansion. The collapsed level-2 path
        // returned early, but it has already set the node icon.
        if (node.isLeaf()) {
            mIvMiddle.setImageResource(mImgBlackNode);
        }
    }

    public void reset() {
        mLevel = -1;
        // 0 matches neither state constant.
        mState = 0;
        isLast = false;
        mTopLine.setVisibility(VISIBLE);
        mBottomLine.setVisibility(VISIBLE);
        // Re-resolves the three icon ids through ThemeUtils and reapplies the line colour, so a
        // reused view takes the values current at reset time rather than those from construction.
        mImgBlackPlus = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_plus);
        mImgBlackNode = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_node);
        mImgBlackMinus = ThemeUtils.getThemedResource(getContext(), R.mipmap.img_black_minus);
        ThemePlugin.getInstance().applyBackground(mTopLine, R.color.report_tree_item_indicator);
        ThemePlugin.getInstance().applyBackground(mBottomLine, R.color.report_tree_item_indicator);
    }
}
