/*
 * Draws a page slider made of a progress bar, a thumb image and a page-number label. The bar's
 * maximum is the page count, and the thumb and label slide to the current page's position. Sizes
 * captured in onMeasure and the per-page width set by render(page, totalPage) feed every later
 * position calculation, so that call must come after measurement. Touches near the bar turn an X
 * coordinate into a 1-based shown page and move the thumb and label. On release they report the
 * 0-based page to the listener.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

@SuppressLint("ClickableViewAccessibility")
public class PageSeekBar extends RelativeLayout implements IThemable {

    private ImageView thumbView;
    private ProgressBar progressBar;
    private TextView pageView;

    /**
     * Left margin of the progress bar, read in render(page, totalPage); touch X is measured from
     * this value.
     */
    private float progressBarHoriOffset;
    private float progressBarWidth;
    private int measuredWidth;
    /**
     * Holds the progress bar's top Y, not a height; isTouchEventValid centres its touch band on
     * it.
     */
    private int measuredHeight;
    private int pageTextWidth;
    /**
     * Stays 0 until render is called with widthOnly true, so until then the thumb's left edge, not
     * its centre, sits at the page position.
     */
    private int thumbWidth;
    /**
     * Bar width divided by the page count; it is zero until render(page, totalPage) runs.
     */
    private float onePageWidth;
    /**
     * Extra pixels added on each side of one page's width when the thumb is sized.
     */
    private int thumbLeftPadding = 8;
    private int thumbRightPadding = 8;
    /**
     * The shown page, 1-based; render keeps it within 1..max.
     */
    private int currentPage;

    private OnPageChangeListener listener;

    public PageSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageSeekBar(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_my_seekbar,this,true);
        thumbView = (ImageView) findViewById(R.id.image_thumb);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pageView = (TextView) findViewById(R.id.text_page);
        applyTheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();//页面view宽
        // getY reflects the last layout pass, so this value is 0 before the first layout.
        measuredHeight = (int)progressBar.getY();//progressBar顶部Y坐标
        progressBarWidth = progressBar.getMeasuredWidth();//progressBar 宽
        pageTextWidth = pageView.getMeasuredWidth();//pageTextView宽
    }

    /**
     * Accepts only touches strictly within 60 px above or below the bar's top edge; for example,
     * with the bar at Y 100, any Y strictly between 40 and 160 passes.
     */
    private boolean isTouchEventValid(MotionEvent event){
        return event.getY() < measuredHeight + 60
                && event.getY() > measuredHeight - 60;
    }

    /**
     * Clamps X to the span from the bar's left margin to the same distance in from the right edge,
     * using the left margin for both sides.
     */
    private float normalizeEventX(float originEventX){
        float eventX = originEventX;
        float maxBarWidth = measuredWidth - progressBarHoriOffset;//最大可移动宽度
        if(eventX < progressBarHoriOffset){
            eventX = progressBarHoriOffset;
        }
        if(eventX > maxBarWidth){
            eventX = maxBarWidth;
        }
        return eventX;
    }

    /**
     * Maps X to a page by its share of the bar width times max, rounded. For example, offset 20,
     * width 500, max 10 and X 270 give 250/500*10 = 5. Anything within the first page's width
     * gives 0, which render later raises to 1.
     */
    private int searchPage(float eventX){
        int page;
        if(eventX - progressBarHoriOffset < onePageWidth){
            page = 0;
        }else{
            page = Math.round((eventX - progressBarHoriOffset)/progressBarWidth * progressBar.getMax());
        }
        return page;
    }

    private void notifyPageChange(int page){
        if(listener != null){
            listener.onPageChange(page);
        }
    }

    /**
     * Shrinks the label as the number grows: 1 or 2 characters use 13sp, 3 characters use 10sp,
     * and 4 or more use 8sp.
     */
    private void renderPageTextSize(){
        int pageLength = pageView.getText().toString().trim().length();
        if(pageLength < 3){
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        }else if(pageLength < 4){
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        }else{
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        }
    }

    /**
     * Returning true for touches inside the band keeps MOVE and UP events coming. A touch that
     * drifts out of the band reports the current page once and ends the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(isTouchEventValid(event)){
            if(event.getAction() == MotionEvent.ACTION_CANCEL){
                return false;
            }
            float eventX = normalizeEventX(event.getX());//进度条点位事件X坐标
            // render clamps this value to 1..max and writes the clamped value back into
            // currentPage.
            currentPage = searchPage(eventX);
            render(currentPage, false);
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if (currentPage < 1) {//保证展示页从1开始
                    currentPage = 1;
                }
                if (currentPage >= progressBar.getMax()) {//保证展示页不超过最大页
                    currentPage = progressBar.getMax();
                }
                // The listener receives the 0-based page.
                notifyPageChange(currentPage - 1);////虚拟页
            }
            return true;
        }else{
            // Skipped while currentPage is still 0, which is the case before any render.
            if (currentPage > 0) {
                notifyPageChange(currentPage - 1);//虚拟页
            }
            return false;//滑动手势无效
        }
    }


    /**
     * 渲染页面
     * @param page :图片虚拟页码
     * @param widthOnly :是否只重新渲染宽度
     */
    public void render(int page,boolean widthOnly){
        if(page < 1){//保证展示页从1开始
            page = 1;
        }
        if(page > progressBar.getMax()){//保证展示页不超过最大页
            page = progressBar.getMax();
        }
        currentPage = page;
        progressBar.setProgress(page);
        //当前页在进度条上的X坐标
        float lazyX = onePageWidth * page;
        RelativeLayout.LayoutParams thumbParams = (LayoutParams) thumbView.getLayoutParams();
        // The widthOnly pass only resizes the thumb. Moving the thumb and updating the label
        // happen only in the other branch.
        if(widthOnly){
            // For example, onePageWidth 50 gives 50 + 8 + 8 = 66 px, raised to the drawable's
            // intrinsic width if that is larger or equal.
            thumbWidth = Math.round(onePageWidth + thumbLeftPadding + thumbRightPadding);
            if(thumbWidth <= thumbView.getDrawable().getIntrinsicWidth()){
                thumbWidth = thumbView.getDrawable().getIntrinsicWidth();
            }
            thumbParams.width = thumbWidth;
        }else{
            // Centres the thumb on the page's X. Integer division halves thumbWidth, so 66 gives
            // 33 and, at X 50, a left margin of 17.
            thumbParams.leftMargin = Math.round(lazyX - thumbWidth/2);
            thumbView.setLayoutParams(thumbParams);
            RelativeLayout.LayoutParams pageParams = (LayoutParams) pageView.getLayoutParams();
            // The label is shifted left by a sixth of its measured width, using integer division.
            pageParams.leftMargin = Math.round(lazyX - pageTextWidth / 6);
            pageView.setLayoutParams(pageParams);
            pageView.setText(String.valueOf(page));
            renderPageTextSize();
        }

    }


    /**
     * 初始化渲染页面
     * @param page :图片虚拟页码
     * @param totalPage ：实际图片总页数
     */
    public void render(int page, int totalPage){
        // Needs onMeasure to have run, or progressBarWidth is 0. A totalPage of 0 makes this float
        // division yield infinity or NaN rather than throw. For example, width 500 and 10 pages
        // give 50 per page.
        onePageWidth = progressBarWidth/totalPage;////一页所占用的进度条宽度
        RelativeLayout.LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        progressBarHoriOffset = params.leftMargin;//进度条左边距偏移量
        progressBar.setMax(totalPage);//展示页从1-->totalPage
        // Turns the caller's 0-based page into the 1-based shown page.
        render(page+1, false);//展示页从1开始
    }

    public void setOnPageChangeListener(OnPageChangeListener listener){
        this.listener = listener;
    }

    public interface OnPageChangeListener{
        /**
         * @param page 虚拟页 0-->totalPage-1
         */
        void onPageChange(int page);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Called from init, so the theme is applied as soon as the layout is inflated.
     */
    @Override
    public void applyTheme() {
        ThemePlugin themePlugin = getThemePlugin();
        themePlugin.applyBackground((View) pageView, R.drawable.bg_page_seekbar_page);
        themePlugin.applyTextColor(pageView, R.color.page_seekbar_text_color);
        getThemePlugin().setProgressDrawable(progressBar,R.drawable.shape_seek_bar);
        getThemePlugin().setImageResource(thumbView, R.mipmap.icon_page_seekbar_thumb);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
