/*
 * Shows the visible part of a row-model tree in a ListView and toggles branches on click. The
 * constructor builds and counts the full node list once; mNodes, the visible subset, is rebuilt
 * from mAllNodes after every toggle, and every row position indexes into mNodes.
 */
package com.lorlanex.android.tiku.common.ui.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/** ListView adapter over a tree of row models: a click on a row expands or collapses its node. */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * Every node in tree order, fixed after construction; the Node objects themselves hold the
     * expansion state.
     */
    protected List<Node> mAllNodes;
    protected List<Node> mNodes;

    public TreeListViewAdapter(ListView mTree, Context context, List datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException, NullPointerException {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        TreeHelper.countCorrectAndTotal(mAllNodes);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        // Setting the listener here replaces any item click listener the ListView already had.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(correctPosition(position));
            }
        });
    }

    /** The row index in this adapter of a click at list position clickPosition (lists with headers shift it). */
    public int correctPosition(int clickPosition) {
        // Subclasses override this when the list has header rows, e.g. returning clickPosition - 1
        // for one header; results outside the rows are ignored by expandOrCollapse.
        return clickPosition;
    }

    public void expandOrCollapse(int position) {
        if (position < 0 || position >= mNodes.size()) {
            return;
        }
        Node node = mNodes.get(position);
        // Leaves do nothing; collapsing also collapses the subtree, so a re-expanded node shows
        // only its direct children.
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Node getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it changes whenever rows above it open or close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getConvertView(mNodes.get(position), position, convertView, parent);
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
