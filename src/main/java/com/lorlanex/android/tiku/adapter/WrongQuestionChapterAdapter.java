/*
 * Shows a chapter and knowledge-point tree of wrong questions as a flat, collapsible list, with
 * each row showing a title and an error count. setData has TreeHelper sort the models into nodes
 * up to the given level, compute correct and total counts, and pick the visible subset. Only
 * visible nodes are counted and rendered. Tapping a row's navigation view calls toggleNode, which
 * flips that node's expansion, recomputes the visible list from all nodes and refreshes. getView
 * and findNode cast each node's object to ChapterOrKnowledge, and bindModels attaches that object
 * to matching nodes.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.android.tiku.chengrengaokao.R.id;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.common.ui.tree.TreeHelper;
import com.lorlanex.android.tiku.common.ui.tree.TreeNodeView;
import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionChapterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until setData runs, so setData must come before bindModels, which searches this
     * list.
     */
    private List<Node> allNodes;
    /**
     * Starts empty, so getCount returns 0 until setData fills it.
     */
    private List<Node> visibleNodes = new ArrayList<>();
    private int level;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The tag is the row position set in getView, so the click toggles the node at that
            // index of the visible list.
            int index = (int) (v.getTag());
            toggleNode(index);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public WrongQuestionChapterAdapter(Context context, int level) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.level = level;
    }

    /**
     * Catches IllegalAccessException, prints it and keeps whatever lists were already set. setData
     * does not call notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setData(List<ExerciseTreeModel> treeModels) throws NullPointerException{
        // A null input is treated as an empty tree.
        if (treeModels == null) {
            treeModels = new ArrayList<>();
        }
        try {
            allNodes = TreeHelper.getSortedNodes(treeModels, level);
            //计算各节点的正确率
            TreeHelper.countCorrectAndTotal(allNodes);
            visibleNodes = TreeHelper.filterVisibleNode(allNodes);
            inflater = LayoutInflater.from(context);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //将原model对象和node对象对应起来，以便稍后使用原对象
    public void bindModels(List<ExerciseTreeModel> treeModels) {
        // Models that match no node are skipped. Matching rules are in findNode.
        for (ExerciseTreeModel model : treeModels) {
            Node node = findNode(model.data);
            if (node != null) {
                node.setObj(model.data);
            }
        }
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Node node = visibleNodes.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wrong_question_chapter, parent, false);
            holder = new ViewHolder();
            holder.navi = (TreeNodeView) convertView.findViewById(R.id.rlyt_navi);
            holder.errorCount = (TextView) convertView.findViewById(R.id.total_error_count);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the tag and the navigation state are rewritten on every bind.
        // reset clears the state a previous node left behind.
        holder.navi.setTag(position);
        holder.navi.setOnClickListener(clickListener);
        holder.navi.reset();
        holder.navi.setLevel(node);
        holder.navi.isLast(node.isLast());
        holder.navi.setState(node);
        holder.navi.isStart(node.isStart());
        ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
        boolean isLast = node.isLast();
        // First chapters are bold with no indent. Every other row is indented 9dp.
        if(obj.isFirstChapter()) {
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.title.setPadding(0, 0, 0, 0);
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.title.setPadding((int)DpUtils.dp2px(context.getResources(), 9), 0, 0, 0);
        }
        holder.title.setSingleLine(false);
        if (!obj.isKnowledge()) {
            holder.title.setText(obj.name);
            // Only the last visible row gets a background with rounded bottom corners. Chapters
            // use white and knowledge points use gray.
            if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.corner_bg_white_bottom_left_right);
            } else {
                convertView.setBackgroundColor(Color.WHITE);
            }

        } else {
            holder.title.setText("知识点 " + obj.name);
            if (position == getCount() - 1) {
                convertView.setBackgroundResource(R.drawable.corner_bg_gray_bottom_left_right);
            } else {
                convertView.setBackgroundColor(Color.parseColor("#fafafa"));
            }
        }
        // Fixes the navigation view's height at 100dp on every bind.
        holder.navi.getLayoutParams().height = (int) DpUtils.dp2px(context.getResources(), 100);
        // Appending "" makes the count a string, so setText shows the number instead of treating
        // it as a resource id.
        holder.errorCount.setText(getErrorTotal(obj) + "");
        return convertView;

    }

    private final class ViewHolder {
        TreeNodeView navi;
        TextView title;
        TextView errorCount;
    }

    //通过对比知识点ID或章节ID在原数据中查找
    private Node findNode(ExerciseTreeModel.ChapterOrKnowledge data) {
        // Returns the first match. Knowledge points match on knowledge_id alone. Chapters need an
        // equal id and an equal parentId, or both parentIds null. For example, a chapter with id 5
        // and parentId 2 matches a node with id 5 and parentId 2, but not one with id 5 and no
        // parentId.
        if (data.isKnowledge()) {
            for (Node node : allNodes) {
                ExerciseTreeModel.ChapterOrKnowledge knowledge = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
                if (knowledge.isKnowledge() && knowledge.knowledge_id == data.knowledge_id) {
                    return node;
                }
            }
        } else {
            for (Node node : allNodes) {
                ExerciseTreeModel.ChapterOrKnowledge knowledge = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
                if (!knowledge.isKnowledge() && knowledge.id.longValue() == data.id.longValue()) {
                    if( (knowledge.parentId != null && data.parentId != null && knowledge.parentId.intValue() == data.parentId.intValue()) ||
                            (knowledge.parentId == null && data.parentId == null) ) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    // 本章错题总数
    protected int getErrorTotal(ExerciseTreeModel.ChapterOrKnowledge obj) {
        // A missing err_total is shown as 0.
        Integer aTotal = obj.err_total;
        if (aTotal == null) {
            return 0;
        } else {
            return aTotal.intValue();
        }
    }

    /**
     * Leaf nodes are ignored. After a toggle, visible positions after this node can shift, so any
     * stored position is stale.
     */
    public void toggleNode(int position) {
        Node node = visibleNodes.get(position);
        if (node != null) {
            if (!node.isLeaf()) {
                //展开或折叠要展示的节点
                node.setExpand(!node.isExpand());
                visibleNodes = TreeHelper.filterVisibleNode(allNodes);
                notifyDataSetChanged();
            }
        }
    }
}
