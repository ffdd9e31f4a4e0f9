package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.chengrengaokao.R;

/**
 * Draws a progress arc over a full-length track; up to secprosum the arc uses the correct color,
 * and the stretch from secprosum to progress uses the wrong color.
 */
public class ReportArcProgress extends View {
    /**
     * The paints of the view
     */
    private Paint paintFinished, paintSecFinished, paintWrong, backGroundPaint, wallPaint;
    /**
     * The rectF of view
     */
    private RectF rectF = new RectF();
    /* The progress of the view*/
    private int progress = 0;
    /* The color of the wrong progress*/
    public int secfinishedStrokeColor = getResources().getColor(R.color.arc_report_progress_wrong);
    /* The default settings of the max value of the progress*/
    public int default_max = 100;
    /* The default settings of the angle */
    public float default_arc_angle = 270;
    /* The default settings of the correct value of the progress*/
    public int secprosum = 70;
    /* The default settings of the stroke width of the view*/
    public float default_stroke_width = dp2px(getResources(), 10);

    /* The default settings of the background stroke width of the view*/
    public float default_background_stroke_width = dp2px(getResources(), 18);

    private float arcAngle;
    private int max;
    private float strokeWidth;

    public ReportArcProgress(Context context) {
        this(context, null);
    }

    /**
     * @param dp dp
     * @return px
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        // Adds 0.5 so that a later cast to int rounds rather than truncates, for example 10dp at
        // density 2 gives 20.5.
        return dp * scale + 0.5f;
    }

    /**
     * @param sp sp
     * @return px
     */
    public static float sp2px(Resources resources, float sp) {
        // Uses scaledDensity so that the result follows the user's font size setting, and adds no
        // rounding offset.
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    /**
     * @return the arc's angle
     */
    public float getArcAngle() {
        return arcAngle;
    }

    public int getCorrect() {
        return secprosum;
    }

    /**
     * @return the max value of the progress
     */
    public int getMax() {
        return max;
    }

    /**
     * @return the stroke width of the view
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }


    /**
     * @return the progress now
     */
    public int getTotalProgress() {
        return progress;
    }

    /**
     * set a value to the angle of the arc
     * @param arcAngle  the angle of the arc
     */
    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    /**
     * Does not redraw; the new value is only used at the next draw.
     */
    public void setCorrect(int secprosum) {
        this.secprosum = secprosum;
    }

    /**
     * @param max
     * you can set the max value of the progress
     */
    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps the divisions by getMax() in onDraw
        // from dividing by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /**
     * You can set the stroke width of the view
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * set the progress of the view. a progress view.
     * @param progress
     */
    public void setTotalProgress(int progress) {
        // Only values above max are clamped; values below zero are stored as given.
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress = getMax();
        }
        invalidate();
    }

    /**
     * init by attrs
     * @param attrs attrs
     */
    protected void initByAttributes(TypedArray attrs) {
        arcAngle = default_arc_angle;
        setMax(default_max);
        setTotalProgress(0);
        // Reads index 6 of the ArcProgress styleable, falling back to the background stroke width.
        strokeWidth = attrs.getDimension(6, default_background_stroke_width);
    }

    /**
     * init painters
     */
    protected void initPainters() {
        wallPaint = new Paint();
        wallPaint.setColor(getResources().getColor(R.color.arc_report_progress_wall));
        wallPaint.setAntiAlias(true);
        wallPaint.setStrokeWidth(default_background_stroke_width);
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setStrokeCap(Paint.Cap.ROUND);

        paintFinished = new Paint();
        paintFinished.setColor(getResources().getColor(R.color.arc_report_progress_right));
        paintFinished.setAntiAlias(true);
        paintFinished.setStrokeWidth(default_stroke_width);
        paintFinished.setStyle(Paint.Style.STROKE);
        paintFinished.setStrokeCap(Paint.Cap.ROUND);

        paintSecFinished = new Paint();
        paintSecFinished.setColor(secfinishedStrokeColor);
        paintSecFinished.setAntiAlias(true);
        paintSecFinished.setStrokeWidth(default_stroke_width);
        paintSecFinished.setStyle(Paint.Style.STROKE);
        paintSecFinished.setStrokeCap(Paint.Cap.ROUND);

        backGroundPaint = new Paint();
        backGroundPaint.setColor(getResources().getColor(R.color.arc_report_progress_background));
        backGroundPaint.setAntiAlias(true);
        backGroundPaint.setStrokeWidth(dp2px(getResources(), 4));
        backGroundPaint.setStyle(Paint.Style.STROKE);
        backGroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#invalidate()
     */
    @Override
    public void invalidate() {
        // Every redraw rebuilds all paints, so color or width changes made to them elsewhere are
        // lost, and a new secfinishedStrokeColor takes effect here.
        initPainters();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //draw background and progress track
        float start = 270 - arcAngle / 2f;
        // Android angles start at 3 o'clock and run clockwise, so 270 is the top; with 270 degrees
        // the arc starts at 135 and leaves its gap centred at the bottom. The sweep is
        // progress/max*angle, so 50 of 100 gives 135 degrees.
        float currentStart = progress / (float) getMax() * arcAngle;
        canvas.drawArc(rectF, start, arcAngle, false, backGroundPaint);

        canvas.drawArc(rectF, start, currentStart, false, wallPaint);

        // draw correct and wrong area
        float startprg = 270 - arcAngle / 2f;
        float currentStart_pro = progress / (float) getMax() * arcAngle;
         /** draw correct area */
        if (progress <= secprosum) {
            canvas.drawArc(rectF, startprg, currentStart_pro, false, paintFinished);
        } else {
            /** draw wrong area */
            float secFinishedAngle = secprosum / (float) getMax() * arcAngle;
            canvas.drawArc(rectF, start, currentStart_pro, false, paintSecFinished);
            canvas.drawArc(rectF, start, secFinishedAngle, false, paintFinished);
        }


    }


    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Insets the oval by half the stroke so the stroke stays inside the view bounds.
        rectF.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f,
                MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2f);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public ReportArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, com.lorlanex.android.tiku.R.styleable.ArcProgress, defStyleAttr, 0);
        initByAttributes(attributes);
        attributes.recycle();
        // Paints must exist before the first draw; the attribute values above are already set by
        // this point.
        initPainters();
    }
}
