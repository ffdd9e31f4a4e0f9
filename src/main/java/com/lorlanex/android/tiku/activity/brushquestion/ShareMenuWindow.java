/*
 * Shows a bottom-anchored popup with a grid of share entries and reports the chosen entry's view
 * resource id to a listener. The constructor inflates the content and sets up dismissal on an
 * outside touch, the back key, a tap on the content root and the close button. It then fills the
 * grid from MenuAdapter, using the adapter's item count as the column count so the entries sit in
 * one row. showAt makes the popup focusable and dims the host Activity to half alpha; the dismiss
 * listener restores full alpha, and the overridden dismiss turns focus off again.
 */
package com.lorlanex.android.tiku.activity.brushquestion;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareMenuWindow extends PopupWindow {

    private Context context;
    private GridView gridView;

    /**
     * The three arrays are parallel: index i gives the title, view id and icon of one entry, and
     * MenuAdapter reads all three at the same position. They must keep the same length and order,
     * and the last entry is the one setShowMore can hide.
     */
    private static final String[] shareTitles = new String[]{"微信好友", "朋友圈", "更多"};
    private static final int[] shareIds = new int[]{R.id.share_wechat,
            R.id.share_friend_circle, R.id.share_more};
    private static final int[] shareIcons = new int[]{R.mipmap.share_wechat,
            R.mipmap.share_moments, R.mipmap.share_more};
    /**
     * Defaults to showing all three entries; the constructor passes this to the adapter before the
     * column count is computed.
     */
    private boolean showMore = true;
    private MenuAdapter adapter;
    private OnShareMenuSelectListener listener;

    /**
     * The context must be an Activity, because setWindowAlpha casts it when the popup is shown and
     * dismissed.
     */
    public ShareMenuWindow(Context context, OnShareMenuSelectListener listener) {
        super();
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_share_window, null);
        this.setContentView(view);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        // The popup spans the full screen width and is as tall as its content.
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        this.setOutsideTouchable(true);
        // A background drawable is set alongside outside touchability, since PopupWindow needs a
        // background for outside-touch and back-key handling to take effect.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setAnimationStyle(R.style.ShareMenuWindowAnimationStyle);
        // Outside touches arrive as ACTION_OUTSIDE and are consumed after dismissing. Any other
        // touch returns false and is handled normally.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                //恢复亮度
                setWindowAlpha(1.0f);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View paramView) {
                dismiss();
                setFocusable(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
            }
        });
        // Key events reach this view only while the popup is focusable, which showAt sets. The
        // back key is consumed so the host Activity does not also handle it.
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
                if (paramInt == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        this.listener = listener;
        adapter = new MenuAdapter();
        adapter.setShowMore(showMore);
        gridView.setAdapter(adapter);
        // Dismisses first, then passes getItemId's value, which comes from shareIds. The listener
        // therefore gets a view id such as R.id.share_more, not a position. The analytics call
        // runs on both paths, including when no listener was given.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (ShareMenuWindow.this.listener == null) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                ShareMenuWindow.this.listener.onShareMenuSelected((int) id);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // One column per entry keeps the grid to a single row: 3 columns with showMore true, 2
        // with it false.
        gridView.setNumColumns(adapter.getCount());

        ImageButton btnClose = (ImageButton) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Every dismissal also turns focus off, so the popup stops taking key input until showAt
     * enables it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setFocusable(false);
    }

    /**
     * Passes the flag to the adapter and recomputes the column count; for example, false gives 2
     * columns and hides the last entry.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
        if (adapter != null) {
            adapter.setShowMore(showMore);
            gridView.setNumColumns(adapter.getCount());
        }
    }

    /**
     * Focus is enabled before showing so the back-key listener receives events. The host window
     * stays at alpha 0.5 until the dismiss listener resets it to 1.0.
     */
    public void showAt(View parent) {
        setFocusable(true);
        setWindowAlpha(0.5f);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 菜单选中监听器
     */
    public interface OnShareMenuSelectListener {

        /**
         * Receives the shareIds value of the tapped entry, after the popup has already been
         * dismissed.
         */
        void onShareMenuSelected(int id);
    }

    /**
     * Caches a row's icon and title in the row's tag so recycled rows skip the view lookups.
     */
    static class ViewHolder {

        ImageView icon;
        TextView title;
    }

    /**
     * 内部适配器
     */
    private static class MenuAdapter extends BaseAdapter {

        /**
         * When false, getCount reports one entry fewer, so the last entry of the parallel arrays
         * is never shown.
         */
        private boolean showMore = true;

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        @Override
        public int getCount() {
            if (showMore) {
                return shareTitles.length;
            } else {
                return shareTitles.length - 1;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed view id, the same value getItemId returns.
            return shareIds[position];
        }

        @Override
        public long getItemId(int position) {
            return shareIds[position];
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R
                        .layout.item_share, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) v.findViewById(com.yy.argo.R.id.image);
                holder.title = (TextView) v.findViewById(butterknife.R.id.text);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.title.setText(shareTitles[position]);
            holder.icon.setImageResource(shareIcons[position]);
            return v;
        }
    }

    /**
     * Changes the alpha of the whole Activity window, which dims everything behind the popup: 0.5
     * while shown, 1.0 after dismiss. A context that is not an Activity makes the cast throw
     * ClassCastException.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        layoutParams.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }
}
