/*
 * Renders a list of HtmlElementWrapper elements (text runs, a colored tag and images) as wrapped
 * rich content, doing its own line layout and drawing with its own Paint rather than using
 * TextView's text. setModel copies the elements, with an optional tag first, clears loaded bitmaps
 * and starts one Glide load per image. onMeasure turns the elements into Line objects through
 * measureContentHeight and nodeToLines, caching the height until width, text size, spacing, model
 * or an image size changes; onDraw then paints those lines. Bitmaps are keyed by element index in
 * the model and remember where they were drawn, so a tap on one opens it enlarged in a popup
 * window.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.common.ui.floating.FloatingImageView;
import com.lorlanex.android.tiku.common.ui.floating.FloatingView;
import com.lorlanex.android.tiku.model.wrapper.HtmlElementWrapper;
import com.lorlanex.android.tiku.theme.FontPlugin;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.utils.DpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextView extends TextView implements IThemable {

    private static final String TAG = ImageTextView.class.getSimpleName();

    /**
     * Width left for content after compound paddings, set in onMeasure; zero until the first
     * measure.
     */
    private int mContentWidth;
    private int mContentHeight;
    /**
     * Cached result of measureContentHeight; zero means stale and makes the next onMeasure rebuild
     * mLines, so every setter that changes layout resets it.
     */
    private int mCacheContentHeight;

    private int mMaxWidth;
    private int mLineSpacing;
    private int mTextColor;
    private int mTagColor;

    private Paint mTextPaint;
    private Paint mBitmapPaint;
    private float mTextSize;

    /**
     * Elements in drawing order; when a tag is set it sits at index 0, so image indices used as
     * keys in images count it.
     */
    private List<HtmlElementWrapper> mModel;

    /**
     * Lines from the last layout pass, rebuilt only when the height cache is stale.
     */
    private List<Line> mLines = new ArrayList<>();
    private HtmlElementWrapper mTag;

    private DisplayMetrics mDm;
    /**
     * Loaded bitmaps keyed by the image element's index in mModel; an index has no entry until its
     * Glide load delivers.
     */
    private Map<Integer, BitmapWrapper> images = new HashMap<>();

    private PopupWindow mPopupWindow;

    private int mTouchSlop;

    private float mDownX;
    private float mDownY;

    /**
     * Set on detach so late Glide callbacks and hit tests ignore released bitmaps; a reattach
     * clears it and reloads every image.
     */
    private boolean hasDetached;

    /**
     * Holds a loaded bitmap plus the top-left where onDraw last painted it, which getImageBitmap
     * uses for hit testing; release only drops the bitmap reference.
     */
    private class BitmapWrapper {

        public Bitmap mBitmap;
        public float left;
        public float top;

        public BitmapWrapper(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public void release() {
            mBitmap = null;
        }
    }

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Closes the enlarged-image popup if it is showing; called when the layout-gone message
     * arrives.
     */
    private void dismissBitmap() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Scans every loaded bitmap and returns the first whose drawn rectangle strictly contains the
     * point; e.g. a 100x50 bitmap at left 10, top 40 matches (60, 70) but not (110, 70), since
     * edges are excluded.
     */
    private Bitmap getImageBitmap(float x, float y) {
        if (hasDetached) {
            return null;
        }
        for (Map.Entry<Integer, BitmapWrapper> entry : images.entrySet()) {
            if (entry.getValue().mBitmap == null) {
                continue;
            }
            float x1 = entry.getValue().left + entry.getValue().mBitmap.getWidth();
            float y1 = entry.getValue().top + entry.getValue().mBitmap.getHeight();
            if (x > entry.getValue().left && x < x1 && y > entry.getValue().top && y< y1) {
                return entry.getValue().mBitmap;
            }
        }
        return null;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mModel = new ArrayList<>();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        // Styled attributes are read by index: 0 line spacing, 1 text color, 2 text size;
        // applyTheme below then sets color and size again from the theme and the font plugin.
        final TypedArray array = context.obtainStyledAttributes(attrs,
                com.lorlanex.android.tiku.R.styleable.ImageTextView, defStyleAttr, 0);
        setTextColor(array.getColor(1,
                getResources().getColor(R.color.text_content)));
        setTextSize(array.getDimensionPixelSize(2,
                (int) DpUtils.dp2px(getResources(), 13)));
        // With no attribute, line spacing defaults to 6 pixels.
        setLineSpacing(array.getDimensionPixelOffset(0, 6));
        setTagColor(getResources().getColor(R.color.question_tag_txt_color));
        array.recycle();

        applyTheme();

        // Touch slop is the distance tendToMove allows between the down point and the current
        // point.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Registered here and again on attach if needed, because onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);

        mDm = context.getResources().getDisplayMetrics();
    }

    /**
     * The FontPlugin size is converted from dp to pixels before being passed to setTextSize, where
     * the custom paint takes it as pixels.
     */
    public void adjustFontSize() {
        setTextSize(DpUtils.dp2px(getResources(), FontPlugin.getInstance().getFontSize()));
    }

    /**
     * Applies the theme text color, then picks the day or night content color and refreshes the
     * font size, so each theme change also re-reads the font plugin.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(this, R.color.text_content);
        if (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            setTextColor(getResources().getColor(R.color.text_content));
        } else {
            setTextColor(getResources().getColor(R.color.text_content_night));
        }
        adjustFontSize();
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips registration when the constructor's registration is still in place, avoiding a
        // double register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only a real detach released the bitmaps, so only then are the images fetched again.
        if (hasDetached) {
            hasDetached = false;
            loadImage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);

        // Entries are kept with null bitmaps, so onDraw paints placeholders until reloads arrive.
        if (images.size() > 0) {
            for (int key : images.keySet()) {
                images.get(key).release();
            }
        }
        hasDetached = true;
    }

    int onDrawCount = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawCount++;
        if (mLines == null || mLines.size() == 0) {
            return;
        }

        int xStart = getCompoundPaddingLeft();
        int yStart = getCompoundPaddingTop();
        int tempX;
        int tempY;
        for (Line line : mLines) {
            List<HtmlElementWrapper> nodes = line.nodes;
            if (nodes == null || nodes.size() == 0) {
                continue;
            }
            tempX = xStart;
            tempY = yStart;
            for (HtmlElementWrapper wrapper : nodes) {
                if (wrapper.type.equals("text")) {
                    canvas.drawText(wrapper.value, tempX,
                            tempY + lineHeight() - mTextPaint.getFontMetrics().descent, mTextPaint);
                } else if (wrapper.type.equals("tag")) {
                    // Text and tags share one paint, so the tag color is set for this run and the
                    // normal text color restored right after.
                    mTextPaint.setColor(mTagColor);
                    canvas.drawText(wrapper.value, tempX,
                            tempY + lineHeight() - mTextPaint.getFontMetrics().descent, mTextPaint);
                    mTextPaint.setColor(mTextColor);
                } else if (wrapper.type.equals("image")) {
                    if (images != null && images.size() > 0) {
                        // Image nodes on the lines are the wrappers held in mModel, so indexOf
                        // yields the same index ImageTarget used as the key.
                        int index = mModel.indexOf(wrapper);
                        BitmapWrapper bitmapWrapper = images.get(index);
                        // With no bitmap for this index yet, or one released on detach, a white
                        // rectangle of the element's declared size fills its place.
                        if (bitmapWrapper == null || bitmapWrapper.mBitmap == null) {
                            // image not loaded yet: draw a placeholder rectangle
                            mTextPaint.setColor(Color.WHITE);
                            canvas.drawRect(tempX, tempY + mTextPaint.getFontMetrics().leading,
                                    tempX + wrapper.width, tempY + wrapper.height, mTextPaint);
                            mTextPaint.setColor(mTextColor);
                        } else {
                            Bitmap bmp = bitmapWrapper.mBitmap;
                            // A bitmap wider than the content is scaled to the content width
                            // keeping its aspect ratio and stored back, so later draws reuse it;
                            // e.g. 800x400 into 400 becomes 400x200.
                            if (mContentWidth > 0 && bmp.getWidth() > mContentWidth) {
                                bitmapWrapper.mBitmap = Bitmap.createScaledBitmap(bmp, mContentWidth,
                                        mContentWidth * bmp.getHeight() / bmp.getWidth(), true);
                            }
                            canvas.drawBitmap(bitmapWrapper.mBitmap, tempX,
                                    tempY + mTextPaint.getFontMetrics().leading, mBitmapPaint);
                            // Records where the bitmap was drawn so touches can be matched to it.
                            bitmapWrapper.left = tempX;
                            bitmapWrapper.top = tempY;
                            images.put(index, bitmapWrapper);
                        }
                    }
                }
                tempX += wrapper.width;
            }
            yStart += line.lineHeight + getLineSpacing();
        }
    }

    /**
     * Called on the main thread by EventBus by method-name convention; only the layout popup-gone
     * message is handled, closing the open popup.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
                dismissBitmap();
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width keeps the given size for EXACTLY and AT_MOST, uses the screen width when
        // UNSPECIFIED, and is capped by mMaxWidth when that is set. Height comes from the content
        // unless EXACTLY, and top and bottom padding are added in every mode.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                break;
            case MeasureSpec.UNSPECIFIED:
                widthSize = mDm.widthPixels;
                break;
            default:
                widthSize = 0;
                break;
        }
        if (mMaxWidth > 0) {
            widthSize = Math.min(widthSize, mMaxWidth);
        }
        int contentWidth = widthSize - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // A new content width changes wrapping, so the cached height is dropped.
        if (contentWidth != mContentWidth) {
            mCacheContentHeight = 0;
        }
        mContentWidth = contentWidth;

        // Building the height also rebuilds mLines; on a cache hit the previous lines are kept.
        int tempHeight = mCacheContentHeight > 0 ? mCacheContentHeight : measureContentHeight();

        // Content that fits on one line shrinks the view to it unless the width is exact; e.g. a
        // 120 px line with 8 px paddings each side gives a width of 136.
        if (mLines.size() == 1 && widthMode != MeasureSpec.EXACTLY) {
            widthSize = (int) mLines.get(0).lineWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                heightSize = tempHeight;
                break;
            default:
                heightSize = 0;
                break;
        }

        setMeasuredDimension(widthSize, (heightSize + getCompoundPaddingBottom() + getCompoundPaddingTop()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down on an image consumes the gesture and arms mHasJustDown until the global action
        // key timeout; an up on an image while still armed opens that bitmap in the popup.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (tendToMove(event)) {
                    Bitmap bitmap = getImageBitmap(event.getX(), event.getY());
                    if (bitmap != null) {
                        mHasJustDown = true;
                        // If the finger stays down past this timeout, the runnable clears the flag
                        // and the up no longer opens the popup.
                        postDelayed(checkClickTimeOut, ViewConfiguration.getGlobalActionKeyTimeout());
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mHasJustDown) {
                    removeCallbacks(checkClickTimeOut);
                    // The up point is hit-tested on its own, so the popup shows whichever image
                    // lies under the finger on release.
                    Bitmap up_bitmap = getImageBitmap(event.getX(), event.getY());
                    if (up_bitmap != null) {
                        showBitmap(up_bitmap);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setLineSpacing(int lineSpacing) {
        // An unchanged value returns early, sparing a relayout.
        if (mLineSpacing == lineSpacing) {
            return;
        }
        mLineSpacing = lineSpacing;
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // Kept for onMeasure, which caps the width itself rather than using TextView's measuring.
        mMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    public void setModel(List<HtmlElementWrapper> model) {
        if (mModel == null) {
            return;
        }
        // List equality compares elements, so an equal list leaves the current lines and loaded
        // images untouched.
        if (mModel.equals(model)) {
            return;
        }
        mModel.clear();
        // The tag goes first so it is drawn before the content, shifting every image index by one.
        if (mTag != null) {
            mModel.add(mTag);
        }
        mModel.addAll(model);
        // Old bitmaps are keyed by old indices, so they are cleared before the new loads start.
        images.clear();
        loadImage();

        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    public void setTag(String tag) {
        // The tag element starts with zero size and only enters the model on the next setModel
        // call that changes the model.
        mTag = new HtmlElementWrapper("tag", "", tag, 0, 0);
    }

    public void setTagColor(int tagColor) {
        if (mTagColor == tagColor) {
            return;
        }
        mTagColor = tagColor;
        invalidate();
    }

    @Override
    public void setTextColor(int color) {
        // TextView's own color is always updated; the drawing paint only when the value differs.
        super.setTextColor(color);
        if (color == mTextColor) {
            return;
        }
        mTextColor = color;
        mTextPaint.setColor(mTextColor);
        invalidate();
    }

    @Override
    public void setTextSize(float size) {
        // TextView treats this value as sp, while the drawing paint, which does all measuring and
        // drawing here, takes it as pixels.
        super.setTextSize(size);
        if (mTextSize == size) {
            return;
        }
        mTextSize = size;
        mTextPaint.setTextSize(mTextSize);
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Full font line height rounded up; e.g. top -15.2 and bottom 4.1 give 19.3, returned as 20.
     * Zero before the paint exists.
     */
    private int lineHeight() {
        if (mTextPaint != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            return (int) Math.ceil(fm.bottom - fm.top);
        }
        return 0;
    }

    /**
     * Starts one Glide bitmap request per image element, each with a target that remembers its
     * index and wrapper.
     */
    private void loadImage() {
        if (mModel.size() == 0) {
            return;
        }

        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper wrapper = mModel.get(i);
            if (wrapper.type.equals("image")) {
                ImageTarget target = new ImageTarget(i, wrapper);
                // A finishing Activity stops the whole loop, leaving any remaining images
                // unrequested.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) return;
                Glide.with(getContext()).load(wrapper.url).asBitmap().into(target);
            }
        }
    }

    /**
     * Lays every element out after the last line produced so far, then sums the line heights plus
     * spacing between lines; e.g. three 20 px lines with 6 px spacing give 60 + 12 = 72.
     */
    private int measureContentHeight() {
        if (mModel == null || mModel.size() == 0) {
            return 0;
        }

        if (mLines != null && mLines.size() > 0) {
            mLines.clear();
        }

        Line lastLine = null;
        List<Line> lines;
        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper wrapper = mModel.get(i);
            lines = nodeToLines(lastLine, wrapper);
            mLines.addAll(lines);
            // The first call always yields a line because lastLine is null, so mLines is never
            // empty here.
            lastLine = mLines.get(mLines.size() - 1);
        }

        int contentHeight = 0;
        for (int i = 0; i < mLines.size(); i++) {
            contentHeight += mLines.get(i).lineHeight;
        }
        contentHeight += (mLines.size() - 1) * mLineSpacing;
        mCacheContentHeight = contentHeight;
        return contentHeight;
    }

    // Lays the node out starting on the given last line; returns only the newly created lines.
    private List<Line> nodeToLines(Line lastLine, HtmlElementWrapper wrapper) {
        List<Line> result = new ArrayList<>();
        Line lastFreeLine;
        Line newLine;
        if (lastLine == null) {
            newLine = new Line();
            lastFreeLine = newLine;
            result.add(newLine);
        } else {
            lastFreeLine = lastLine;
        }

        final long realLineHeight = lineHeight();
        // Space still free on the line being filled; it decides whether an image fits and how much
        // text goes on that line.
        long remain = mContentWidth - lastFreeLine.lineWidth;

        if (wrapper.type.equals("image")) {
            // A fitting image joins the current line, whose height grows to the taller of the
            // image and one text line.
            if (wrapper.width <= remain) {
                lastFreeLine.nodes.add(wrapper);
                lastFreeLine.lineHeight = Math.max(lastFreeLine.lineHeight,
                        wrapper.height > realLineHeight ? wrapper.height : realLineHeight);
                lastFreeLine.lineWidth += wrapper.width;
            } else {
                // An empty current line is reused; otherwise the image starts a new line.
                if (lastFreeLine.lineWidth != 0) {
                    newLine = new Line();
                    result.add(newLine);
                    lastFreeLine = newLine;
                }

                // An image wider than the content gets a full-width line with its height scaled by
                // the same ratio; e.g. 800x400 into 400 reserves 200 in height.
                if (wrapper.width > mContentWidth) {
                    lastFreeLine.lineWidth = mContentWidth;
                    lastFreeLine.lineHeight = (long) (wrapper.height * mContentWidth * 1F / wrapper.width);
                } else {
                    lastFreeLine.lineWidth = wrapper.width;
                    lastFreeLine.lineHeight = wrapper.height;
                }
                lastFreeLine.nodes.add(wrapper);
            }

        } else if (wrapper.type.equals("text") || wrapper.type.equals("tag")) {
            final String type = wrapper.type.equals("text") ? "text" : "tag";
            // A lone newline marks the current line full, so the next element starts a new line.
            if (wrapper.value.equals("\n")) {
                lastFreeLine.nodes.add(wrapper);
                lastFreeLine.lineWidth = mContentWidth;
                return result;
            }
            int measureRet;
            // breakText counts how many leading characters fit in the remaining width; those go on
            // the current line.
            int breakTextWidth = mTextPaint.breakText(wrapper.value, 0, wrapper.value.length(), true, remain, null);
            if (breakTextWidth > 0) {
                HtmlElementWrapper wrapper1 = new HtmlElementWrapper(type, null,
                        wrapper.value.substring(0, breakTextWidth), 0, 0);
                wrapper1.width = (long) mTextPaint.measureText(wrapper1.value);
                lastFreeLine.nodes.add(wrapper1);
                lastFreeLine.lineWidth += wrapper1.width;
                if (lastFreeLine.lineHeight < realLineHeight) {
                    lastFreeLine.lineHeight = realLineHeight;
                }
                measureRet = breakTextWidth;
            } else {
                measureRet = 0;
            }

            // Leftover text is cut into new lines each filled up to the full content width; the
            // last one keeps its real width so the next element can continue on it.
            while (measureRet < wrapper.value.length()) {
                String substring = wrapper.value.substring(measureRet);
                breakTextWidth = mTextPaint.breakText(substring, 0, substring.length(), true, mContentWidth, null);
                if (breakTextWidth <= 0) {
                    // At least one character is taken per line so the loop always progresses, even
                    // when the content width is zero before the first measure.
                    breakTextWidth = 1;
                }
                HtmlElementWrapper wrapper1 = new HtmlElementWrapper(type, null,
                        substring.substring(0, breakTextWidth), 0, 0);
                wrapper1.width = (long) mTextPaint.measureText(wrapper1.value);
                Line someMiddleLine = new Line();
                someMiddleLine.lineHeight = realLineHeight;
                someMiddleLine.lineWidth = wrapper1.width;
                someMiddleLine.nodes.add(wrapper1);
                result.add(someMiddleLine);
                measureRet += breakTextWidth;
            }
        }

        return result;
    }

    /**
     * True between a down on an image and either the up or the timeout; only then can an up open
     * the popup.
     */
    private boolean mHasJustDown = false;

    private Runnable checkClickTimeOut = new Runnable() {
        @Override
        public void run() {
            mHasJustDown = false;
        }
    };

    /**
     * Shows the bitmap in a full-screen popup and posts the activity popup-show message; when the
     * floating view reports disappearing, it posts the popup-gone message and dismisses. Each call
     * replaces the popup reference with a new one.
     */
    private void showBitmap(Bitmap bitmap) {
        FloatingImageView image = new FloatingImageView(getContext());
        image.setBitmap(bitmap).appear();
        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        image.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean appear) {
                if (!appear) {
                    if (mPopupWindow != null) {
                        EventBus.getDefault()
                                .post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                        mPopupWindow.dismiss();
                    }
                }
            }
        });
        mPopupWindow.setContentView(image);
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    /**
     * True while the event is within the touch slop of the down point on both axes.
     */
    private boolean tendToMove(MotionEvent event) {
        return Math.abs(event.getX() - mDownX) < mTouchSlop &&
                Math.abs(event.getY() - mDownY) < mTouchSlop;
    }

    /**
     * Glide target for one image element; it keeps the index and the element so a result can be
     * matched to the current model.
     */
    private class ImageTarget extends SimpleTarget<Bitmap> {

        private HtmlElementWrapper mHtmlElementWrapper;
        private int index;

        public ImageTarget(int index, HtmlElementWrapper wrapper) {
            this.index = index;
            mHtmlElementWrapper = wrapper;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
            // Results arriving after detach are dropped.
            if (hasDetached) return;
            // The identity check drops results for a model replaced since the load began, because
            // the index may now point at another element.
            if (index >= mModel.size() || mModel.get(index) != mHtmlElementWrapper) return;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Bitmaps wider than the content are scaled down keeping the aspect ratio; e.g.
            // 1000x500 into 500 becomes 500x250.
            if (mContentWidth != 0 && width > mContentWidth) {
                bitmap = Bitmap.createScaledBitmap(bitmap, mContentWidth,
                        mContentWidth * height / width, true);
                width = mContentWidth;
                height = bitmap.getHeight();
            }
            // Layout reserved space using the element's old size, so a different real size updates
            // the element and forces a fresh layout.
            if (width != mHtmlElementWrapper.width ||
                    height != mHtmlElementWrapper.height) {
                mHtmlElementWrapper.width = width;
                mHtmlElementWrapper.height = height;
                mCacheContentHeight = 0;
                requestLayout();
            }
            images.put(index, new BitmapWrapper(bitmap));
            invalidate();
        }
    }

    /**
     * One laid-out row: its width and height in pixels and the nodes drawn left to right; text
     * nodes are new split pieces, image nodes the model's own wrappers.
     */
    private class Line {

        long lineWidth;
        long lineHeight;
        List<HtmlElementWrapper> nodes = new ArrayList<>();
    }
}
