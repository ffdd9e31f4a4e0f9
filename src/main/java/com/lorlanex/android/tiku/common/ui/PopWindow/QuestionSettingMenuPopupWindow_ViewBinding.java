/*
 * Binds the panel's child views by id into its fields, and clears them again on unbind. The
 * constructor looks up each field in a source view and fails fast if an id is missing or has the
 * wrong type. unbind nulls the same fields and refuses to run twice.
 */
package com.lorlanex.android.tiku.common.ui.PopWindow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;

public class QuestionSettingMenuPopupWindow_ViewBinding implements Unbinder {
  /**
   * The panel being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private QuestionSettingMenuPopupWindow target;

  /**
   * Uses the panel itself as the view to search, since its layout was inflated directly into it.
   */
  public QuestionSettingMenuPopupWindow_ViewBinding(QuestionSettingMenuPopupWindow target) {
    this(target, target);
  }

  public QuestionSettingMenuPopupWindow_ViewBinding(QuestionSettingMenuPopupWindow target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view cannot
    // be cast. A layout that lacks or retypes any listed id therefore fails here, not with a later
    // null dereference.
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.display_list_colloct = Utils.findRequiredViewAsType(source, R.id.display_list_colloct, "field 'display_list_colloct'", TextView.class);
    target.display_list_auto_switch = Utils.findRequiredViewAsType(source, R.id.display_list_auto_switch, "field 'display_list_auto_switch'", AppCompatCheckBox.class);
    target.display_list_show_answer = Utils.findRequiredViewAsType(source, R.id.display_list_show_answer, "field 'display_list_show_answer'", AppCompatCheckBox.class);
    target.display_list_size_small = Utils.findRequiredViewAsType(source, R.id.display_list_size_small, "field 'display_list_size_small'", TextView.class);
    target.display_list_size_normal = Utils.findRequiredViewAsType(source, R.id.display_list_size_normal, "field 'display_list_size_normal'", TextView.class);
    target.display_list_size_big = Utils.findRequiredViewAsType(source, R.id.display_list_size_big, "field 'display_list_size_big'", TextView.class);
    target.rg_group = Utils.findRequiredViewAsType(source, R.id.rg_group, "field 'rg_group'", RadioGroup.class);
    target.rb_day = Utils.findRequiredViewAsType(source, R.id.rb_day, "field 'rb_day'", RadioButton.class);
    target.rb_night = Utils.findRequiredViewAsType(source, R.id.rb_night, "field 'rb_night'", RadioButton.class);
    // The dividers are plain Views, so they need no type check and use findRequiredView.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.v_divider_one = Utils.findRequiredView(source, R.id.v_divider_one, "field 'v_divider_one'");
    target.v_divider_two = Utils.findRequiredView(source, R.id.v_divider_two, "field 'v_divider_two'");
    target.v_divider_three = Utils.findRequiredView(source, R.id.v_divider_three, "field 'v_divider_three'");
    target.v_divider_four = Utils.findRequiredView(source, R.id.v_divider_four, "field 'v_divider_four'");
    target.v_divider_five = Utils.findRequiredView(source, R.id.v_divider_five, "field 'v_divider_five'");
    target.v_divider_six = Utils.findRequiredView(source, R.id.v_divider_six, "field 'v_divider_six'");
    target.display_list_size_logo = Utils.findRequiredViewAsType(source, R.id.display_list_size_logo, "field 'display_list_size_logo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target reference is cleared before the fields, so a repeated call stops at the null
    // check with IllegalStateException.
    QuestionSettingMenuPopupWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the references to the child views; the panel must not use these fields after unbind.
    target.fl_container = null;
    target.display_list_colloct = null;
    target.display_list_auto_switch = null;
    target.display_list_show_answer = null;
    target.display_list_size_small = null;
    target.display_list_size_normal = null;
    target.display_list_size_big = null;
    target.rg_group = null;
    target.rb_day = null;
    target.rb_night = null;
    target.v_divider = null;
    target.v_divider_one = null;
    target.v_divider_two = null;
    target.v_divider_three = null;
    target.v_divider_four = null;
    target.v_divider_five = null;
    target.v_divider_six = null;
    target.display_list_size_logo = null;
  }
}
