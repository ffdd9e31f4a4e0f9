/*
 * Draws a three-piece horizontal line from a layout (left, center and right images) and lets a
 * caller move the center piece sideways by resizing the left piece. Every constructor runs init,
 * which inflates the layout, finds the three images and caches the center image's background width
 * for renderCenter. applyTheme sets each piece's background through the shared ThemePlugin
 * instance.
 */
package com.lorlanex.android.tiku.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class DialogTopLine extends LinearLayout implements IThemable{

    private ImageView leftLine;
    private ImageView rightLine;
    private ImageView centerLine;

    private int centerWidth;
    public DialogTopLine(Context context) {
        super(context);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(leftLine, R.mipmap.dialog_top_line_left);
        getThemePlugin().applyBackground(rightLine, R.mipmap.dialog_top_line_right);
        getThemePlugin().applyBackground(centerLine, R.mipmap.dialog_top_line_center);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dialog_top_line, this, true);
        leftLine = (ImageView) findViewById(R.id.image_line_left);
        centerLine = (ImageView) findViewById(R.id.image_line_center);
        rightLine = (ImageView) findViewById(R.id.image_line_right);
        // Read once here, so the inflated center image must already have a background drawable;
        // later background changes from applyTheme do not update this width.
        centerWidth = centerLine.getBackground().getIntrinsicWidth();
    }

    /**
     * The argument is the x position for the center image's midpoint, so the left piece is made
     * that wide less half the center width; e.g. width 200 with a 40 px center gives a 180 px left
     * piece, so the center image spans 180 to 220 when the pieces sit side by side.
     */
    public void renderCenter(int width) {
        LayoutParams params = (LayoutParams) leftLine.getLayoutParams();
        params.width = width - centerWidth / 2;
        leftLine.setLayoutParams(params);
    }
}
