/*
 * Shows a chapter, section and point tree of mastered wrong questions as a flat list whose rows
 * can expand and collapse. TreeHelper turns the models into a sorted node list (allNodes), and the
 * rows on screen are the nodes TreeHelper.filterVisibleNode lets through (visibleNodes). A tap on
 * a row's navigation view flips that node and recomputes visibleNodes. List positions always index
 * visibleNodes, so visibleNodes must be recomputed whenever allNodes or an expand flag changes.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.tree.Node;
import com.lorlanex.android.tiku.common.ui.tree.TreeHelper;
import com.lorlanex.android.tiku.common.ui.tree.TreeNodeView;
import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;

import java.util.ArrayList;
import java.util.List;

/** The chapter tree of destroyed (mastered) wrong questions: chapters, sections and points with their counts. */
public class DestroyQuestionAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final int defaultExpandLevel;
    /**
     * Every node of the tree in sorted order; visibleNodes is derived from it and holds the same
     * Node objects.
     */
    private List<Node> allNodes = new ArrayList<>();
    private List<Node> visibleNodes = new ArrayList<>();

    /**
     * The tag is the row position that getView stores on the navigation view, so a tap toggles
     * whatever node sits at that position now.
     */
    private final View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleNode((Integer) v.getTag());
        }
    };

    public DestroyQuestionAdapter(Context context, int defaultExpandLevel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
    }

    /** Shows these rows, every node in its default state. */
    public void setItems(List<ExerciseTreeModel> models) {
        // Neither setItems nor updateItems calls notifyDataSetChanged, so the list redraws only
        // once the caller notifies it.
        allNodes = build(models);
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
    }

    /** Shows these rows, keeping the nodes that were expanded expanded. */
    public void updateItems(List<ExerciseTreeModel> models) {
        List<Node> old = allNodes;
        allNodes = build(models);
        // Nodes are matched by both id and parent id. For example, an old node with id 3 and pId 1
        // that was expanded expands the new node with id 3 and pId 1. The loop only ever sets
        // expand to true, so nodes that the default level opens stay open. It compares every new
        // node with every old one.
        for (Node node : allNodes) {
            for (Node o : old) {
                if (o.getId() == node.getId() && o.getpId() == node.getpId() && o.isExpand()) {
                    node.setExpand(true);
                }
            }
        }
        visibleNodes = TreeHelper.filterVisibleNode(allNodes);
    }

    private List<Node> build(List<ExerciseTreeModel> models) {
        try {
            // A null list becomes an empty one, which gives an empty tree instead of a failure.
            List<Node> nodes = TreeHelper.getSortedNodes(models == null ? new ArrayList<ExerciseTreeModel>() : models,
                    defaultExpandLevel);
            TreeHelper.countCorrectAndTotal(nodes);
            return nodes;
        } catch (IllegalAccessException e) {
            // Wraps the checked exception so that setItems and updateItems need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public void toggleNode(int position) {
        Node node = visibleNodes.get(position);
        // Leaves have nothing to open, so a tap on one changes nothing and does not redraw.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            visibleNodes = TreeHelper.filterVisibleNode(allNodes);
            notifyDataSetChanged();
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
        // Ids are plain positions, so they shift whenever a node above a row opens or closes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wrong_question_chapter, parent, false);
        }
        Node node = visibleNodes.get(position);
        TreeNodeView navi = (TreeNodeView) convertView.findViewById(R.id.rlyt_navi);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView count = (TextView) convertView.findViewById(R.id.total_error_count);
        // The view may be recycled from another row, so the tag and the listener are set again on
        // every bind.
        navi.setTag(position);
        navi.setOnClickListener(toggleListener);
        // reset runs before the setters because a recycled view may still carry another node's
        // state.
        navi.reset();
        navi.setLevel(node);
        navi.isLast(node.isLast());
        navi.setState(node);
        navi.isStart(node.isStart());
        // Every node's object must be a ChapterOrKnowledge, or this cast throws.
        ExerciseTreeModel.ChapterOrKnowledge item = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();
        title.setTypeface(null, item.isFirstChapter() ? Typeface.BOLD : Typeface.NORMAL);
        title.setText(item.isKnowledge() ? "知识点 " + item.name : item.name);
        // A null err_total is shown as 0.
        count.setText(String.valueOf(item.err_total == null ? 0 : item.err_total));
        return convertView;
    }
}
