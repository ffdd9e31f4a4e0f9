/*
 * Turns a flat list of row models into a tree of Node objects and hands back the rows the list
 * shows. getSortedNodes reads each row's public fields through reflection, links children to
 * parents by matching pId to id, then walks from the roots depth first to set each level and the
 * starting expansion. filterVisibleNode later keeps only nodes whose ancestors are all expanded.
 * countCorrectAndTotal works over the same nodes, filling chapter figures bottom up from the
 * children's row objects.
 */
package com.lorlanex.android.tiku.common.ui.tree;

import com.lorlanex.android.tiku.model.view.ExerciseTreeModel;
import com.lorlanex.android.tiku.model.view.ReportTreeModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Builds {@link Node} trees from row models (public fields id, pId, name, data) and lists their visible nodes. */
public class TreeHelper {

    private TreeHelper() {
    }

    /**
     * Nodes of all rows in tree order (each node followed by its subtree); nodes above level
     * defaultExpandLevel start expanded.
     */
    public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
        // Rows whose pId matches no other row's id get no parent and become roots; rows whose pIds
        // form a loop never reach a root and are left out of the result.
        List<Node> nodes = convertData2Nodes(datas);
        List<Node> result = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isRoot()) {
                addNode(result, node, defaultExpandLevel, 0);
            }
        }
        return result;
    }

    /**
     * Pre-order, so a node comes before its subtree and the list reads like the opened tree. With
     * defaultExpandLevel 1 only level-0 nodes start expanded, and with 0 none do; deeper nodes
     * keep the false a new Node starts with.
     */
    private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int level) {
        node.setLevel(level);
        result.add(node);
        if (level < defaultExpandLevel) {
            node.setExpand(true);
        }
        for (Node child : node.getChildren()) {
            addNode(result, child, defaultExpandLevel, level + 1);
        }
    }

    private static <T> List<Node> convertData2Nodes(List<T> datas) throws IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        if (datas == null) {
            return nodes;
        }
        for (T data : datas) {
            Node node = new Node(intField(data, "id"), intField(data, "pId"), (String) field(data, "name"));
            node.setObj(field(data, "data"));
            nodes.add(node);
        }
        // Each node takes as children the other rows whose pId equals its id, in row order; the
        // getParent() == null test means that when two rows share an id, the earlier one gets the
        // children.
        for (Node node : nodes) {
            for (Node other : nodes) {
                if (other != node && other.getpId() == node.getId() && other.getParent() == null) {
                    other.setParent(node);
                    node.getChildren().add(other);
                }
            }
        }
        return nodes;
    }

    private static Object field(Object data, String name) throws IllegalAccessException {
        try {
            // getField finds only public fields, inherited ones included; a missing field surfaces
            // as IllegalAccessException so callers handle one checked type.
            Field f = data.getClass().getField(name);
            return f.get(data);
        } catch (NoSuchFieldException e) {
            throw new IllegalAccessException("no field " + name + " in " + data.getClass().getName());
        }
    }

    private static int intField(Object data, String name) throws IllegalAccessException {
        Object value = field(data, name);
        // A null or non-numeric value reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** The nodes whose ancestors are all expanded, in order. */
    public static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<>();
        if (nodes != null) {
            for (Node node : nodes) {
                if (node.isVisible()) {
                    result.add(node);
                }
            }
        }
        return result;
    }

    /**
     * Fills the figures of the chapters from their children where the chapter has none of its own:
     * question/done/wrong counts (and the right percentage) of exercise trees, total/correct of report trees.
     */
    public static void countCorrectAndTotal(List<Node> nodes) {
        if (nodes == null) {
            return;
        }
        for (Node node : nodes) {
            if (node.isRoot()) {
                count(node);
            }
        }
    }

    /**
     * Children are counted first, so a chapter sums figures its own children may just have filled
     * in from theirs.
     */
    private static void count(Node node) {
        for (Node child : node.getChildren()) {
            count(child);
        }
        Object obj = node.getObj();
        if (obj instanceof ReportTreeModel.ChapterOrKnowledge) {
            ReportTreeModel.ChapterOrKnowledge item = (ReportTreeModel.ChapterOrKnowledge) obj;
            // A report chapter counts as having no figures when total is 0; e.g. children with
            // total 10 and 5, correct 8 and 3 give total 15 and correct 11, added to whatever
            // correct it already held.
            if (item.total == 0 && !node.isLeaf()) {
                for (Node child : node.getChildren()) {
                    if (child.getObj() instanceof ReportTreeModel.ChapterOrKnowledge) {
                        item.total += ((ReportTreeModel.ChapterOrKnowledge) child.getObj()).total;
                        item.correct += ((ReportTreeModel.ChapterOrKnowledge) child.getObj()).correct;
                    }
                }
            }
        } else if (obj instanceof ExerciseTreeModel.ChapterOrKnowledge) {
            ExerciseTreeModel.ChapterOrKnowledge item = (ExerciseTreeModel.ChapterOrKnowledge) obj;
            // A null question_total marks an exercise chapter without figures of its own;
            // children's null counts add as 0.
            if (item.question_total == null && !node.isLeaf()) {
                int total = 0;
                int done = 0;
                int err = 0;
                for (Node child : node.getChildren()) {
                    if (child.getObj() instanceof ExerciseTreeModel.ChapterOrKnowledge) {
                        ExerciseTreeModel.ChapterOrKnowledge c = (ExerciseTreeModel.ChapterOrKnowledge) child.getObj();
                        total += c.question_total == null ? 0 : c.question_total;
                        done += c.done_total == null ? 0 : c.done_total;
                        err += c.err_total == null ? 0 : c.err_total;
                    }
                }
                item.question_total = total;
                item.done_total = done;
                item.err_total = err;
            }
            int done = item.done_total == null ? 0 : item.done_total;
            int err = item.err_total == null ? 0 : item.err_total;
            // Runs for leaves too and keeps a right_percent already set; integer division
            // truncates, e.g. done 7, err 2 gives 500 / 7 = 71.
            if (item.right_percent == 0 && done > 0) {
                item.right_percent = (done - err) * 100 / done;
            }
        }
    }
}
