/*
 * Shows a list of items as single-line, themed text chips inside this layout and passes a tapped
 * chip's item to a listener. A subclass supplies a FlowLayoutAdapter through getAdapter and each
 * chip's label through getBtnText. render builds that adapter and turns every item into a child
 * view at once. applyTheme repaints existing chips with the same colour and background that
 * getView gives new ones. The click listener is read at tap time, so it can be set before or after
 * render.
 */
package com.lorlanex.android.tiku.common.ui.flowlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.utils.DpUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class FlowLayout<T> extends BaseFlowLayout {

    private static final int SPACING = 10;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read inside each chip's click handler rather than captured at creation, so replacing it
     * affects chips that already exist.
     */
    private OnItemClickListener<T> onItemClickListener;

    /**
     * Builds every child eagerly with no view recycling, since convertView is always null;
     * clearing first makes a second render replace the chips instead of appending to them.
     */
    private void setAdapter(FlowLayoutAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            addView(view);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Only TextView children are restyled, using the same two resources as getView, so themed
        // chips and newly built chips look alike.
        for (int j = 0; j < getChildCount(); j++) {
            if (getChildAt(j) instanceof TextView) {
                TextView textView = (TextView) getChildAt(j);
                getThemePlugin().applyTextColor(textView, R.color.text_action);
                getThemePlugin().applyBackground((View) textView, R.drawable.shape_kaodian_normal);
            }
        }
    }

    @Override
    protected void init(Context context, LayoutInflater inflaterService, AttributeSet attrs) {
        super.init(context, inflaterService, attrs);
        // The same value is used for both axes, so gaps between chips in a row match gaps between
        // rows.
        setHorizontalSpacing(SPACING);
        setVerticalSpacing(SPACING);
    }

    protected abstract FlowLayoutAdapter getAdapter(List<T> list);

    public void render(List<T> data) {
        // A null list yields an adapter whose count is 0, so render(null) just empties the layout.
        setAdapter(getAdapter(data));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }

    protected abstract class FlowLayoutAdapter extends BaseAdapter {

        private final List<T> items;

        public FlowLayoutAdapter(List<T> items) {
            this.items= items;
        }

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public T getItem(int i) {
            // Only called with positions below getCount, so the list is non-null here.
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across renders.
            return i;
        }

        protected abstract CharSequence getBtnText(T t);

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            final T item = getItem(i);
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // Pads 8 dp left and right and 4 dp top and bottom, converted to pixels and truncated
            // to int.
            textView.setPadding((int) DpUtils.dp2px(getResources(), 8), (int) DpUtils.dp2px(getResources(), 4),
                    (int) DpUtils.dp2px(getResources(), 8), (int) DpUtils.dp2px(getResources(), 4));
            getThemePlugin().applyTextColor(textView, R.color.text_action);
            getThemePlugin().applyBackground((View) textView, R.drawable.shape_kaodian_normal);
            textView.setTextSize(13);
            textView.setText(getBtnText(item));
            textView.setGravity(Gravity.CENTER);
            // The item is captured per chip, so each tap reports the item at that chip's position
            // when it was built.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Click tracking runs in both branches; with a listener it runs after the
                    // callback, so an exception in the callback skips it.
                    if (onItemClickListener == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    onItemClickListener.onItemClick(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return textView;
        }
    }
}
