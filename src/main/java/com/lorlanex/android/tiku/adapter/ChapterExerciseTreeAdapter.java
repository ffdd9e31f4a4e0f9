/*
 * Shows a chapter and knowledge-point tree as a flat list of only the nodes currently visible.
 * setModels builds sorted Nodes through TreeHelper, runs countCorrectAndTotal on them, and keeps
 * both the full list and the visible subset. toggleExpand flips one node's expand flag, rebuilds
 * the visible subset from the full list and refreshes the list. Each row shows progress,
 * done/total and right percent, with styling chosen by whether the item is a chapter or a
 * knowledge point. attachNodeObjects and toggleExpand need setModels to have run first.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.common.ui.tree.TreeHelper;
import com.lorlanex.android.tiku.common.ui.tree.TreeNodeView;
import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描 述:章节练习树形结构适配器
 */
public class ChapterExerciseTreeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Every node built by setModels. visibleNodes is derived from it with
     * TreeHelper.filterVisibleNode and rebuilt whenever expansion changes.
     */
    private List<Node> allNodes;
    /**
     * Starts empty so getCount returns 0 before setModels runs.
     */
    private List<Node> visibleNodes = new ArrayList<>();
    /**
     * Affects only chapter rows; rows that are not chapters always show the arrow.
     */
    private boolean showArrow = true;
    private Context context;
    /**
     * Id of the item whose row shows the continue label; getView compares it with item.id.
     */
    private int selectedId;
    private boolean showRightCount;
    /**
     * Passed to TreeHelper.getSortedNodes each time nodes are built.
     */
    private int sortType;//排序

    public ChapterExerciseTreeAdapter(Context context, int sortType) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.sortType = sortType;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces both node lists but does not refresh the list, so call notifyDataSetChanged
     * afterwards. If building fails with IllegalAccessException, allNodes becomes null.
     */
    public void setModels(List<ExerciseTreeModel> models) throws NullPointerException {
        allNodes = buildSortedNodes(models);
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
    }

    /**
     * Copies each model's data onto its matching node, so nodes carry newer data without
     * rebuilding the tree. Models with no match are skipped, and allNodes must already exist.
     */
    public void attachNodeObjects(List<ExerciseTreeModel> models) {
        for (ExerciseTreeModel model : models) {
            Node node = findNode(model.data);
            if (node != null) {
                node.setObj(model.data);
            }
        }
    }


    /**
     * Does not refresh the list; rows pick up the new id the next time they are bound.
     */
    public void setSelectedId(int id) {
        this.selectedId = id;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Node node = visibleNodes.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chapter_exercise_tree, parent,
                    false);
            holder = new ViewHolder();
            holder.treeNode = (TreeNodeView) convertView.findViewById(R.id.rlyt_navi);
            holder.dividerLine = convertView.findViewById(R.id.dividing_line);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id
                    .pro_capacity_progress);
            holder.countRatioText = (TextView) convertView.findViewById(R.id.tv_countratio);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.llyt_item);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id
                    .rlyt_container_2);
            holder.continueText = (TextView) convertView.findViewById(R.id.tv_continue);
            holder.rightPercentText = (TextView) convertView.findViewById(R.id.text_right_percent);
            holder.rightCountText = (TextView) convertView.findViewById(R.id.text_right_count);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored again on every bind because recycled views move between
        // positions; the shared expandClickListener reads it to know which node to toggle.
        holder.treeNode.setTag(position); // 设置position，点击时展开或关闭
        holder.treeNode.setOnClickListener(expandClickListener);
        // reset runs before this node's level, last, expand and start state are applied to the
        // recycled node view.
        holder.treeNode.reset();
        holder.treeNode.setLevel(node);
        holder.treeNode.isLast(node.isLast());
        holder.treeNode.setState(node);
        holder.treeNode.isStart(node.isStart());
        // The node's payload must be a ChapterOrKnowledge; any other object fails the cast.
        ExerciseTreeModel.ChapterOrKnowledge item = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();

        // 设置分隔线
        if (node.isLast()) {
            holder.dividerLine.setVisibility(View.VISIBLE);
        } else {
            holder.dividerLine.setVisibility(View.GONE);
        }
        // First-level chapters are bold with no left padding, and deeper chapters use normal
        // weight with 9dp padding; chapter titles may wrap. Knowledge points are single-line with
        // an end ellipsis, 9dp padding and a fixed prefix before the name. Both kinds set the node
        // view height to 100dp.
        if (!item.isKnowledge()) { // 章
            bindProgress(holder, item);
            if (item.isFirstChapter()) {
                holder.titleText.setTypeface(null, Typeface.BOLD);
                //第一级章节
                holder.itemContainer.setPadding(0, 0, 0, 0);
            } else {
                //第二级章节
                holder.titleText.setTypeface(null, Typeface.NORMAL);
                holder.itemContainer.setPadding((int) DpUtils.dp2px(context.getResources(), 9.0F), 0, 0, 0);
            }
            holder.titleText.setSingleLine(false);
            holder.titleText.setText(item.name);
            holder.treeNode.getLayoutParams().height = (int) DpUtils.dp2px(context.getResources(), 100.0F);

        } else { // 知识点
            bindProgress(holder, item);
            holder.titleText.setTypeface(null, Typeface.NORMAL);
            holder.titleText.setSingleLine(true);
            holder.titleText.setEllipsize(TextUtils.TruncateAt.END);
            holder.itemContainer.setPadding((int) DpUtils.dp2px(context.getResources(), 9.0F), 0, 0, 0);
            holder.titleText.setText("知识点 " + item.name);
            holder.treeNode.getLayoutParams().height = (int) DpUtils.dp2px(context.getResources(), 100.0F);
        }

        // isChapter is checked separately from isKnowledge. Items that are not chapters get the
        // light #fafafa background and always show the arrow.
        if (item.isChapter()) {
            if (showArrow) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.INVISIBLE);
            }
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            convertView.setBackgroundColor(Color.parseColor("#fafafa"));
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }

        // id is unboxed, so it must be non-null; only the row whose id equals selectedId shows the
        // continue label.
        if (item.id.intValue() == this.selectedId) {
            holder.continueText.setVisibility(View.VISIBLE);
        } else {
            holder.continueText.setVisibility(View.GONE);
        }

        // Right count is done_total minus err_total; for example, 20 done with 3 wrong shows 17.
        // Both values are unboxed here, so neither may be null.
        if (showRightCount) {
            holder.rightCountText.setText(buildRightCountText(item.done_total.intValue() - item.err_total.intValue()));
            holder.rightCountText.setVisibility(View.VISIBLE);
        } else {
            holder.rightCountText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Prints the stack trace and returns null when TreeHelper throws IllegalAccessException; the
     * exception is not rethrown.
     */
    private List<Node> buildSortedNodes(List<ExerciseTreeModel> models) {
        try {
            List<Node> nodes = TreeHelper.getSortedNodes(models, sortType);
            TreeHelper.countCorrectAndTotal(nodes);
            return nodes;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Node getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Knowledge points match on knowledge_id alone. Chapters must match on id and on parentId,
     * where two null parentIds also count as equal, so the same chapter id under different parents
     * stays distinct. Returns the first match in allNodes, or null.
     */
    private Node findNode(ExerciseTreeModel.ChapterOrKnowledge data) {
        if (data.isKnowledge()) {
            for (Node node : allNodes) {
                ExerciseTreeModel.ChapterOrKnowledge d2 = (ExerciseTreeModel.ChapterOrKnowledge) node
                        .getObj();
                if (d2.isKnowledge() && d2.knowledge_id == data.knowledge_id) {
                    return node;
                }
            }
        } else {
            for (Node node : allNodes) {
                ExerciseTreeModel.ChapterOrKnowledge d2 = (ExerciseTreeModel.ChapterOrKnowledge) node
                        .getObj();
                if (!d2.isKnowledge() && d2.id.longValue() == data.id.longValue()) {
                    if ((d2.parentId != null && data.parentId != null && d2.parentId.intValue() == data
                            .parentId.intValue()) || (d2.parentId == null && data.parentId == null)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    /**
     * One listener is shared by every row; it reads the position from the tag set in getView.
     */
    private View.OnClickListener expandClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            Integer pos = (Integer) v.getTag();
            toggleExpand(pos);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 点击 展开与关闭
     */

    public void toggleExpand(int position) {
        // Leaf nodes are ignored. After the flag flips, the visible list is rebuilt from allNodes
        // and the view refreshed, so positions after this node can change.
        Node node = visibleNodes.get(position);
        if (node == null || node.isLeaf()) {
            return;
        }
        node.setExpand(!node.isExpand());
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
        notifyDataSetChanged();
    }

    /**
     * Colors only the number. For count 15 the text has 6 characters, and the span covers indices
     * 2 up to 4, leaving the two leading and two trailing characters uncolored.
     */
    public SpannableString buildRightCountText(int count) {
        SpannableString text = new SpannableString("答对" + count + "题，");
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color
                .tree_item_horizontal_progressbar_progress_end_color)), 2, text.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Null totals count as 0. For example, question_total 40 and done_total 12 set the bar to 12
     * of 40 and the label to 12/40; right_percent is printed as it is, followed by a percent sign.
     */
    private void bindProgress(ViewHolder holder, ExerciseTreeModel.ChapterOrKnowledge item) {
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.countRatioText.setVisibility(View.VISIBLE);
        int total = 0;
        if (item.question_total != null) {
            total = item.question_total;
        }

        int done = 0;
        if (item.done_total != null) {
            done = item.done_total;
        }

        holder.progressBar.setMax(total);
        holder.progressBar.setProgress(done);
        holder.countRatioText.setText(done + "/" + total);
        holder.rightPercentText.setText(item.right_percent + "%");
    }

    public void setOnPracticeClickListener(OnPracticeClickListener onPracticeClickListener) {
    }

    /**
     * Views of one row, cached in the row's tag so recycled rows skip the lookups.
     */
    private final class ViewHolder {
        TreeNodeView treeNode;
        View dividerLine;
        ProgressBar progressBar;
        TextView countRatioText;
        TextView titleText;
        RelativeLayout itemContainer;
        TextView continueText;
        TextView rightPercentText;
        TextView rightCountText;
        ImageView arrowIcon;
    }

    public interface OnPracticeClickListener {
        void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge item, int position);
    }
}
