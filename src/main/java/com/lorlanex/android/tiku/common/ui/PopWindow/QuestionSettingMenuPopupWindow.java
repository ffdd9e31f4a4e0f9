/*
 * Builds the question settings panel as a custom RelativeLayout: it inflates its layout, binds the
 * child views, and wires taps on the favorite label, the two checkboxes, the three font-size
 * labels and the day/night radio group to a delegate supplied at construction. The theme is stored
 * in the ThemePlugin singleton and the font size in the FontPlugin singleton. The panel reads both
 * to set its first selection, and writes to them before it notifies the delegate. applyTheme
 * repaints the themed children and re-highlights the chosen font size, and render refreshes the
 * favorite label from the delegate's getCollectStatus. The delegate is attached only after init,
 * so nothing that runs in init may call it.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.theme.FontPlugin;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;

public class QuestionSettingMenuPopupWindow extends RelativeLayout implements IThemable {

    /**
     * Callbacks the host implements to react to the panel's controls. delegate is the one concrete
     * method; it attaches the instance to a panel.
     */
    public abstract static class QuestionSettingMenuPopupWindowDelegate {
        public abstract void onDisplayListCollectClick();

        public abstract void onDisplayListRectifyClick();

        public abstract void onDisplayListAutoSwitchChecked(boolean isChecked);

        public abstract void onDisplayListShowAnswerChecked(boolean isChecked);

        public abstract void onDisplayListSizeSmallClick();

        public abstract void onDisplayListSizeNormalClick();

        public abstract void onDisplayListSizeBigClick();

        public abstract void onRadioButtonDayClick();

        public abstract void onRadioButtonNightClick();

        /**
         * Read by render on every call: true picks the bar_collect_state icon and its label text,
         * false picks bar_collect_no_state.
         */
        public abstract boolean getCollectStatus();

        /**
         * The panel's constructor calls this after init, so the panel's field is still null while
         * its layout is being built.
         */
        public void delegate(QuestionSettingMenuPopupWindow view) {
            view.setDelegate(this);
        }
    }

    /**
     * Filled by the generated QuestionSettingMenuPopupWindow_ViewBinding when init calls
     * ButterKnife.bind. They are package-private so that class can assign them, and they are null
     * before that call.
     */
    @BindView(R.id.fl_container) FrameLayout fl_container;
    @BindView(R.id.display_list_colloct) TextView display_list_colloct;
    @BindView(R.id.display_list_auto_switch) AppCompatCheckBox display_list_auto_switch;
    @BindView(R.id.display_list_show_answer) AppCompatCheckBox display_list_show_answer;
    @BindView(R.id.display_list_size_small) TextView display_list_size_small;
    @BindView(R.id.display_list_size_normal) TextView display_list_size_normal;
    @BindView(R.id.display_list_size_big) TextView display_list_size_big;
    @BindView(R.id.rg_group) RadioGroup rg_group;
    @BindView(R.id.rb_day) RadioButton rb_day;
    @BindView(R.id.rb_night) RadioButton rb_night;

    /**
     * Separator views painted in applyTheme. v_divider_four and v_divider_five also get a fixed
     * color per theme after the plugin pass.
     */
    @BindView(R.id.v_divider) View v_divider;
    @BindView(R.id.v_divider_one) View v_divider_one;
    @BindView(R.id.v_divider_two) View v_divider_two;
    @BindView(R.id.v_divider_three) View v_divider_three;
    @BindView(R.id.v_divider_four) View v_divider_four;
    @BindView(R.id.v_divider_five) View v_divider_five;
    @BindView(R.id.v_divider_six) View v_divider_six;
    @BindView(R.id.display_list_size_logo) TextView display_list_size_logo;


    /**
     * Assigned through setDelegate, which QuestionSettingMenuPopupWindowDelegate.delegate calls.
     * It is null until the constructor has finished init.
     */
    private QuestionSettingMenuPopupWindowDelegate delegate;

    /**
     * Order matters: init builds and binds the views first, and only then does the delegate
     * register itself. Listener bodies that read the field therefore work once construction
     * returns.
     */
    public QuestionSettingMenuPopupWindow(Context context, QuestionSettingMenuPopupWindowDelegate delegate) {
        super(context);
        init(context);
        delegate.delegate(this);
    }

    public void showRectifyBtn(boolean show) {

    }

    /**
     * Hides the favorite label together with v_divider_one.
     */
    public void hideCollectOption() {
        display_list_colloct.setVisibility(GONE);
        v_divider_one.setVisibility(GONE);
    }

    protected void init(Context context) {
        // With attachToRoot true, the layout's children are added under this view and the call
        // returns this view itself. ButterKnife.bind therefore resolves this class's generated
        // binding.
        View view = LayoutInflater.from(context).inflate(R.layout.view_set_display_list, this, true);
        ButterKnife.bind(view);
        // Listeners, the radio group's included, are registered before the radio buttons are set
        // below, so those setChecked calls reach the group listener. Because the stored theme
        // already matches, that listener skips its guarded branch, which is the one that calls the
        // still-null delegate.
        initView();

        // Mirrors the stored theme in the radio buttons; any theme other than DAY selects night.
        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            rb_day.setChecked(true);
            rb_night.setChecked(false);
        } else {
            rb_day.setChecked(false);
            rb_night.setChecked(true);
        }

        applyTheme();
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Wires each control to its handler. The size and theme handlers update the plugin state and
     * the local views before telling the delegate, so the host sees the new values.
     */
    private void initView() {
        display_list_colloct.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListCollectClick();
            }
        });
        // The click arrives after the checkbox has toggled, so isChecked is the new state passed
        // to the host.
        display_list_auto_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListAutoSwitchChecked(((AppCompatCheckBox) v).isChecked());
            }
        });
        display_list_show_answer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onDisplayListShowAnswerChecked(((AppCompatCheckBox) v).isChecked());
            }
        });
        // Runs for taps and for programmatic setChecked calls alike. It always swaps the checked
        // and unchecked images. Only when the stored theme differs does it switch the plugin,
        // notify the delegate and repaint. Example: tapping night while the theme is DAY sets
        // NIGHT, calls onRadioButtonNightClick, then applyTheme; a second night event changes the
        // images only.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_day) {
                    ThemePlugin.getInstance().applyBackground(rb_day, R.mipmap.question_setting_menu_checked_day);
                    ThemePlugin.getInstance().applyBackground(rb_night, R.mipmap.question_setting_menu_unchecked_night);
                    rb_day.setChecked(true);
                    rb_night.setChecked(false);
                    if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.DAY) {
                        ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.DAY);
                        delegate.onRadioButtonDayClick();
                        applyTheme();
                    }

                } else if (checkedId == R.id.rb_night) {
                    ThemePlugin.getInstance().applyBackground(rb_day, R.mipmap.question_setting_menu_unchecked_day);
                    ThemePlugin.getInstance().applyBackground(rb_night, R.mipmap.question_setting_menu_checked_night);
                    rb_day.setChecked(false);
                    rb_night.setChecked(true);
                    if (ThemePlugin.getInstance().getTheme() != ThemePlugin.THEME.NIGHT) {
                        ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.NIGHT);
                        delegate.onRadioButtonNightClick();
                        applyTheme();
                    }
                }
            }
        });
        // Each size label highlights itself, dims the other two, stores its size in FontPlugin
        // (small 13, normal 16, big 19) and then notifies the host. resetFontSize matches on these
        // exact values, so change them together.
        display_list_size_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(13);
                delegate.onDisplayListSizeSmallClick();
            }
        });
        display_list_size_normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(16);
                delegate.onDisplayListSizeNormalClick();
            }
        });
        display_list_size_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                FontPlugin.getInstance().setFontSize(19);
                delegate.onDisplayListSizeBigClick();
            }
        });

        // Highlights the saved size now that the labels are bound.
        resetFontSize();
    }

    // Highlights the label that matches the current font size.
    private void resetFontSize() {
        int size = FontPlugin.getInstance().getFontSize();
        // Only 13, 16 and 19 match; any other stored size leaves all three label colors unchanged,
        // since there is no default branch.
        switch (size) {
            case 13:
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 16:
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_unselected);
                break;
            case 19:
                ThemePlugin.getInstance().applyTextColor(display_list_size_big, R.color.question_setting_menu_font_selected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_normal, R.color.question_setting_menu_font_unselected);
                ThemePlugin.getInstance().applyTextColor(display_list_size_small, R.color.question_setting_menu_font_unselected);
                break;
        }
    }

    /**
     * Sets the favorite label's text and icon from the delegate's answer. It dereferences the
     * delegate, so it must run after construction, and again whenever the favorite state changes.
     */
    public void render() {
        ThemePlugin themePlugin = ThemePlugin.getInstance();

        if (delegate.getCollectStatus()) {
            display_list_colloct.setText("取消收藏");
            themePlugin.applyDrawable(display_list_colloct, R.mipmap.bar_collect_state);
        } else {
            display_list_colloct.setText("收藏本题");
            themePlugin.applyDrawable(display_list_colloct, R.mipmap.bar_collect_no_state);
        }
    }

    public void setDelegate(QuestionSettingMenuPopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    private void setAutoSwitch(boolean isOpen) {
        display_list_auto_switch.setChecked(isOpen);
    }

    /**
     * Reapplies theme resources through the plugin for the container, dividers, checkboxes and
     * radio group. It then sets fixed per-theme colors and finishes by re-highlighting the
     * font-size label through resetFontSize.
     */
    @Override
    public void applyTheme() {
        ThemePlugin.getInstance().applyBackground(fl_container, R.drawable.bg_question_setting_pop_window);
        ThemePlugin.getInstance().applyBackground(v_divider, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(v_divider_one, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(v_divider_two, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(v_divider_three, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(v_divider_five, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(v_divider_six, R.color.question_setting_menu_divider_color);
        ThemePlugin.getInstance().applyBackground(display_list_show_answer, R.drawable.selector_collect_btn);
        ThemePlugin.getInstance().applyCompoundDrawables(display_list_auto_switch, R.mipmap.question_more_auto_switch, 0, R.drawable.selector_question_more_auto_switch, 0);

        ThemePlugin.getInstance().applyTextColor(display_list_auto_switch, R.color.question_paragraph_title_color);
        ThemePlugin.getInstance().applyTextColor(display_list_show_answer, R.color.question_paragraph_title_color);

        ThemePlugin.getInstance().applyBackground(rg_group,R.drawable.shape_question_mode_bg);
        ThemePlugin.getInstance().applyBackground(rb_day,R.drawable.selector_question_day_checkbox);
        ThemePlugin.getInstance().applyBackground(rb_night,R.drawable.selector_question_day_checkbox);
        ThemePlugin.getInstance().applyTextColor(rb_day,R.color.text_question_setting_checkbox);
        ThemePlugin.getInstance().applyTextColor(rb_night,R.color.text_question_setting_checkbox);

        // These colors are set directly rather than through the plugin. They run after the plugin
        // pass, so for v_divider_five, which that pass also paints, this color is the one that
        // stays.
        if (ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
            display_list_size_logo.setTextColor(0xff6c6c6c);
            v_divider_four.setBackgroundColor(0xff343434);
            v_divider_five.setBackgroundColor(0xff343434);
        } else {
            display_list_size_logo.setTextColor(0xffc0c0c0);
            v_divider_four.setBackgroundColor(0xff313131);
            v_divider_five.setBackgroundColor(0xff313131);
        }
        resetFontSize();
    }
}
