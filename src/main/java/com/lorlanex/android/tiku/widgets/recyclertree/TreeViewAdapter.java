package com.lorlanex.android.tiku.widgets.recyclertree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of {@link TreeNode}s as a flat list: each root, and under every expanded node its children.
 * A node of height h is drawn by the binder whose item type is h (the deepest binder for deeper nodes).
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        /** A row was clicked; return true when handled (otherwise the node is toggled). */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        /** The toggle of a row was clicked; isExpand is the state asked for. Return true to keep the adapter from toggling. */
        boolean onToggle(TreeNode node, boolean isExpand, RecyclerView.ViewHolder holder);
    }

    /**
     * Roots as handed in; every row comes from flatten(), which walks these roots again.
     */
    private final List<TreeNode> roots = new ArrayList<>();
    /**
     * The rows in order: adapter positions index this list. Rebuild it with flatten() after any
     * change to the roots or to a node's expansion, before notifying.
     */
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<TreeViewBinder> binders = new ArrayList<>();
    private OnTreeNodeListener onTreeNodeListener;

    /**
     * Every binder gets this adapter before the first rows are built. The order of the list
     * decides which binder wins when two have the same item type.
     */
    public TreeViewAdapter(List<? extends TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        for (TreeViewBinder binder : viewBinders) {
            binder.setAdapter(this);
            binders.add(binder);
        }
        setRoots(nodes);
    }

    public void setOnTreeNodeListener(OnTreeNodeListener listener) {
        this.onTreeNodeListener = listener;
    }

    /** Shows these roots (with the current expansion state of every node). */
    public void refresh(List<? extends TreeNode> nodes) {
        setRoots(nodes);
        // A full refresh, since flattening can move or change any row.
        notifyDataSetChanged();
    }

    private void setRoots(List<? extends TreeNode> nodes) {
        roots.clear();
        if (nodes != null) {
            roots.addAll(nodes);
        }
        flatten();
    }

    private void flatten() {
        displayNodes.clear();
        for (TreeNode root : roots) {
            addVisible(root);
        }
    }

    /**
     * Depth-first, node before its children. A collapsed node hides its whole subtree, but its
     * children keep their own expand state. Every element of getChildList() must be a TreeNode.
     */
    private void addVisible(TreeNode node) {
        displayNodes.add(node);
        if (node.isExpand()) {
            for (Object child : node.getChildList()) {
                addVisible((TreeNode) child);
            }
        }
    }

    /**
     * The first binder whose type equals the given type. With no match, the binder with the
     * largest type. With binders of types 0, 1 and 2, a node of height 4 gets the binder of type
     * 2.
     */
    private TreeViewBinder binderOfType(int type) {
        TreeViewBinder deepest = null;
        for (TreeViewBinder binder : binders) {
            if (binder.getItemType() == type) {
                return binder;
            }
            if (deepest == null || binder.getItemType() > deepest.getItemType()) {
                deepest = binder;
            }
        }
        return deepest;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the binder's type, not the raw height. All nodes deeper than the
        // deepest binder therefore share one view type and its recycled holders.
        return binderOfType(displayNodes.get(position).getHeight()).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is always a binder's own type, so this finds the same binder that
        // getItemViewType picked.
        TreeViewBinder binder = binderOfType(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutId(), parent, false);
        return binder.provideViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        // Picked by the same rule as getItemViewType, so the holder was made by this binder.
        binderOfType(node.getHeight()).bindView((TreeViewBinder.ViewHolder) holder, position, node);
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    private TreeNode nodeOf(RecyclerView.ViewHolder holder) {
        // NO_POSITION (-1) while the row is being removed or not yet laid out. Such a click finds
        // no node and is dropped.
        int position = holder.getAdapterPosition();
        return position >= 0 && position < displayNodes.size() ? displayNodes.get(position) : null;
    }

    /** A row was clicked: tell the listener, else expand or collapse the node. */
    public void onItemClick(RecyclerView.ViewHolder holder) {
        TreeNode node = nodeOf(holder);
        if (node == null) {
            return;
        }
        if (onTreeNodeListener != null && onTreeNodeListener.onClick(node, holder)) {
            return;
        }
        toggle(node);
    }

    /** The toggle of a row was clicked: expand or collapse the node unless the listener handles it. */
    public void onToggle(RecyclerView.ViewHolder holder) {
        TreeNode node = nodeOf(holder);
        if (node == null) {
            return;
        }
        // The state asked for is the opposite of the current one. A listener returning true leaves
        // the node as it is.
        if (onTreeNodeListener != null && onTreeNodeListener.onToggle(node, !node.isExpand(), holder)) {
            return;
        }
        toggle(node);
    }

    private void toggle(TreeNode node) {
        // A leaf has nothing to show or hide, so nothing is redrawn.
        if (node.isLeaf()) {
            return;
        }
        node.toggle();
        // Re-flattening first is needed because the row count changes by the size of the visible
        // subtree.
        flatten();
        notifyDataSetChanged();
    }
}
