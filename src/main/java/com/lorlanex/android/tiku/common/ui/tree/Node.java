package com.lorlanex.android.tiku.common.ui.tree;

import java.util.ArrayList;
import java.util.List;

/** A node of a list-shown tree: ids, label, level, expansion state and the object it stands for. */
public class Node {

    private final int id;
    private final int pId;
    private final String name;
    private Object obj;
    private int level;
    private boolean isExpand;
    private Node parent;
    private final List<Node> children = new ArrayList<>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public int getLevel() {
        return level;
    }

    void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** Expands or collapses this node; collapsing also collapses every node below it. */
    public void setExpand(boolean expand) {
        this.isExpand = expand;
        if (!expand) {
            for (Node child : children) {
                // Recursion closes every descendant, so expanding this node again shows only its
                // direct children, not the old subtree.
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** Whether every ancestor is expanded, so the node shows in the list. */
    public boolean isVisible() {
        // Walks up to the root, so a node hidden by any collapsed ancestor stays hidden even if
        // its parent is expanded.
        return parent == null || (parent.isExpand() && parent.isVisible());
    }

    /** The last child of its parent. */
    public boolean isLast() {
        // Compares by identity; TreeHelper adds a node to its parent's children whenever it sets
        // the parent.
        return parent != null && parent.children.get(parent.children.size() - 1) == this;
    }

    /** The first child of its parent. */
    public boolean isStart() {
        // A node with a parent set by TreeHelper is in that parent's children, so the list is not
        // empty here.
        return parent != null && parent.children.get(0) == this;
    }
}
