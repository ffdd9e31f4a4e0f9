/*
 * Binds report tree nodes to rows, where each node is a chapter or knowledge point. Each row has a
 * tree navigation view, a title, a progress bar and score text. The base TreeListViewAdapter
 * supplies the inflater and context and asks getConvertView for each node's row. That method fills
 * the row from the node's ChapterOrKnowledge payload and computes the score text through
 * updateScore. correctPosition shifts a clicked position down by one.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.common.ui.tree.TreeListViewAdapter;
import com.lorlanex.android.tiku.common.ui.tree.TreeNodeNoCenterView;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;
import com.lorlanex.android.tiku.theme.ThemePlugin;

import java.util.List;

public class ReportTreeViewAdapter extends TreeListViewAdapter {

    public ReportTreeViewAdapter(ListView mTree, Context context,
                                 List datas, int onDefaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException,
            NullPointerException {
        super(mTree, context, datas, onDefaultExpandLevel);
    }

    private final class ViewHolder {
        View container;
        TreeNodeNoCenterView navi;
        TextView title;
        TextView percentText;
        TextView countText;
        ProgressBar progressBar;
    }

    /**
     * The float division is cast to int, so the percentage is truncated toward zero. For example,
     * correct 2 and total 3 give 66.66…, shown as 66%, with count text 答对2/3.
     */
    public void updateScore(int correct, int total, ViewHolder holder){
        int percent = (int) ((float) correct / total * 100);
        String percenText = percent + "%";

        // 更新答题率进度数字和百分比
        holder.countText.setText("答对" + correct + "/" + total);
        holder.percentText.setText(percenText);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_report_tree, parent, false);
            holder = new ViewHolder();

            holder.container = convertView
                    .findViewById(R.id.rlyt_container);

            holder.navi = (TreeNodeNoCenterView) convertView
                    .findViewById(R.id.rlyt_navi);
            holder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            holder.percentText = (TextView) convertView.findViewById(R.id.text_right_percent);
            holder.countText = (TextView) convertView.findViewById(R.id.text_right_count);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pro_capacity_progress);

            // The font is loaded from assets once per newly inflated row and stays set on that
            // row's percent view when the row is recycled.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                    "Impact.ttf");
            holder.percentText.setTypeface(tf);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // reset runs on every bind, before this node's level, last, state and start values are
        // applied.
        holder.navi.reset();
        holder.navi.setLevel(node);
        holder.navi.isLast(node.isLast());

        holder.navi.setState(node);
        holder.navi.isStart(node.isStart());

        // The node's payload must be a ChapterOrKnowledge, or this cast fails.
        ReportTreeModel.ChapterOrKnowledge chapter = (ReportTreeModel.ChapterOrKnowledge) node.getObj();
        holder.title.setText(chapter.name);

        //主题化文字颜色
        ThemePlugin.getInstance().applyTextColor(holder.title, R.color.report_tree_item_tv);
        //设置百分比条
        holder.progressBar.setMax(chapter.total);
        holder.progressBar.setProgress(chapter.correct);

        updateScore(chapter.correct, chapter.total,holder);

        //设置背景
        ThemePlugin.getInstance().applyBackground(holder.container, R.color.report_grid_bg);

        return convertView;
    }

    /**
     * 修正点击位置
     *
     * @param clickPostion 点击位置
     * @return 实际生效位置
     */
    @Override
    public int correctPosition(int clickPostion) {
        // For example, a click at position 3 is returned as 2.
        return clickPostion - 1;
    }
}
