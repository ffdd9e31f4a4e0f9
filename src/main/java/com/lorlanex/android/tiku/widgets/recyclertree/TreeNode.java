package com.lorlanex.android.tiku.widgets.recyclertree;

import java.util.ArrayList;
import java.util.List;

/** A node of a tree shown by {@link TreeViewAdapter}: some content, its children and whether they are shown. */
public class TreeNode<T> implements Cloneable {

    private T content;
    private TreeNode parent;
    private List<TreeNode> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public void setChildList(List<TreeNode> childList) {
        // Each given node is added to this node's own list and has its parent set to this node.
        this.childList.clear();
        for (TreeNode child : childList) {
            addChild(child);
        }
    }

    public TreeNode<T> addChild(TreeNode node) {
        childList.add(node);
        // The node's parent now points here; it is not taken out of an earlier parent's list.
        node.parent = this;
        return this;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    /** Depth of this node: 0 for a root. */
    public int getHeight() {
        // Walks up through the parents: a grandchild of a root returns 2.
        return parent == null ? 0 : parent.getHeight() + 1;
    }

    /** Whether this is the last child of its parent (a root is never last). */
    public boolean isLast() {
        if (parent == null) {
            return false;
        }
        List<TreeNode> siblings = parent.getChildList();
        // Compared by identity, not equals; false when the parent has no children.
        return !siblings.isEmpty() && siblings.get(siblings.size() - 1) == this;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void expand() {
        isExpand = true;
    }

    public void collapse() {
        isExpand = false;
    }

    public boolean toggle() {
        // Returns the new state: true when now expanded.
        isExpand = !isExpand;
        return isExpand;
    }
}
