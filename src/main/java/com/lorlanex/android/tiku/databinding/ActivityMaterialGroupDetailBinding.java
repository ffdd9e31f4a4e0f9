/*
 * Binds the material-group detail screen, a LinearLayout root whose tree must contain thirty-one
 * views under fixed ids. These cover an app bar, header images, group and rule panels, a tab
 * strip, a list and several text labels. Twenty-three of them are exposed as fields for the screen
 * code to fill and toggle; the rest must exist but are not kept. inflate builds the tree from
 * R.layout.activity_material_group_detail. bind then looks up every child in one fixed order,
 * stops at the first that is absent and throws with its name.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.google.android.material.appbar.AppBarLayout;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.platform.widgets.tabLayout.TabLayout;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

public final class ActivityMaterialGroupDetailBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a ConstraintLayout Group. Setting its visibility applies to every view it references,
   * so those views can be shown or hidden together through this one field.
   */
  @NonNull
  public final Group gGroupTips;

  @NonNull
  public final TextView groupTips;

  /**
   * Typed only as View, so any view class placed under this id satisfies binding.
   */
  @NonNull
  public final View groupTipsDividerEnd;

  /**
   * Like the end divider, this is a plain View with no type requirement beyond existing.
   */
  @NonNull
  public final View groupTipsDividerStart;

  /**
   * header1, header2 and header3 are three separate CircleImageView slots, each bound by its own
   * id.
   */
  @NonNull
  public final CircleImageView header1;

  @NonNull
  public final CircleImageView header2;

  @NonNull
  public final CircleImageView header3;

  @NonNull
  public final ImageView headerImage;

  /**
   * A ConstraintLayout, so the view under header_panel must be that class or a subclass, or the
   * cast throws.
   */
  @NonNull
  public final ConstraintLayout headerPanel;

  @NonNull
  public final ImageView moreTab;

  @NonNull
  public final TextView openGroup;

  @NonNull
  public final TextView openGroupCount;

  @NonNull
  public final TextView optionMore;

  /**
   * The list is found under the id recycleView, matching this field's spelling.
   */
  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final TextView remainCount;

  @NonNull
  public final TextView ruleMemberCount;

  @NonNull
  public final ConstraintLayout rulePanel;

  @NonNull
  public final TextView ruleTime;

  @NonNull
  public final TextView seeMaterial;

  /**
   * This TabLayout is the class from the platform widgets package. The found view must be that
   * class or a subclass of it.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView timeCountDownText;

  /**
   * The title's id comes from another library's R class, not the app's.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvSuccessMessage;

  /**
   * Receives all thirty-one found views in lookup order. Eight of them (appbar, divider,
   * groupPanel, groupRuleMemberPanel, headerLayout, mainContent, packPanel, titleBar) are not
   * assigned to fields. Callers can reach those eight only by their own lookups on the root.
   */
  private ActivityMaterialGroupDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull View divider, @NonNull Group gGroupTips,
      @NonNull ConstraintLayout groupPanel, @NonNull FrameLayout groupRuleMemberPanel,
      @NonNull TextView groupTips, @NonNull View groupTipsDividerEnd,
      @NonNull View groupTipsDividerStart, @NonNull CircleImageView header1,
      @NonNull CircleImageView header2, @NonNull CircleImageView header3,
      @NonNull ImageView headerImage, @NonNull ConstraintLayout headerLayout,
      @NonNull ConstraintLayout headerPanel, @NonNull CoordinatorLayout mainContent,
      @NonNull ImageView moreTab, @NonNull TextView openGroup, @NonNull TextView openGroupCount,
      @NonNull TextView optionMore, @NonNull ConstraintLayout packPanel,
      @NonNull RecyclerView recycleView, @NonNull TextView remainCount,
      @NonNull TextView ruleMemberCount, @NonNull ConstraintLayout rulePanel,
      @NonNull TextView ruleTime, @NonNull TextView seeMaterial, @NonNull TabLayout tabLayout,
      @NonNull TextView timeCountDownText, @NonNull TextView title, @NonNull TitleBar titleBar,
      @NonNull TextView tvSuccessMessage) {
    this.rootView = rootView;
    this.gGroupTips = gGroupTips;
    this.groupTips = groupTips;
    this.groupTipsDividerEnd = groupTipsDividerEnd;
    this.groupTipsDividerStart = groupTipsDividerStart;
    this.header1 = header1;
    this.header2 = header2;
    this.header3 = header3;
    this.headerImage = headerImage;
    this.headerPanel = headerPanel;
    this.moreTab = moreTab;
    this.openGroup = openGroup;
    this.openGroupCount = openGroupCount;
    this.optionMore = optionMore;
    this.recycleView = recycleView;
    this.remainCount = remainCount;
    this.ruleMemberCount = ruleMemberCount;
    this.rulePanel = rulePanel;
    this.ruleTime = ruleTime;
    this.seeMaterial = seeMaterial;
    this.tabLayout = tabLayout;
    this.timeCountDownText = timeCountDownText;
    this.title = title;
    this.tvSuccessMessage = tvSuccessMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards gives the root the parent's layout
    // params when a parent is given. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_material_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The thirty-one lookups run in the order below. The first null result records its name and
   * jumps past the return to the throw. A layout missing several views therefore reports only the
   * earliest one in this sequence.
   */
  @NonNull
  public static ActivityMaterialGroupDetailBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // appbar is checked first, so if it is absent nothing else is looked up.
      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        missingId = "appbar";
        break missingId;
      }

      // divider is fetched as a plain View and passed to the constructor, but no field keeps it.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        missingId = "divider";
        break missingId;
      }

      // The Group is found like any other view, and it must be a Group or a subclass, or the cast
      // throws ClassCastException.
      id = R.id.g_group_tips;
      Group gGroupTips = (Group) rootView.findViewById(id);
      if (gGroupTips == null) {
        missingId = "gGroupTips";
        break missingId;
      }

      // groupPanel and groupRuleMemberPanel must exist with their exact types, ConstraintLayout
      // and FrameLayout, even though no field holds them.
      id = R.id.group_panel;
      ConstraintLayout groupPanel = (ConstraintLayout) rootView.findViewById(id);
      if (groupPanel == null) {
        missingId = "groupPanel";
        break missingId;
      }

      id = R.id.group_rule_member_panel;
      FrameLayout groupRuleMemberPanel = (FrameLayout) rootView.findViewById(id);
      if (groupRuleMemberPanel == null) {
        missingId = "groupRuleMemberPanel";
        break missingId;
      }

      id = R.id.group_tips;
      TextView groupTips = (TextView) rootView.findViewById(id);
      if (groupTips == null) {
        missingId = "groupTips";
        break missingId;
      }

      id = R.id.group_tips_divider_end;
      View groupTipsDividerEnd = rootView.findViewById(id);
      if (groupTipsDividerEnd == null) {
        missingId = "groupTipsDividerEnd";
        break missingId;
      }

      id = R.id.group_tips_divider_start;
      View groupTipsDividerStart = rootView.findViewById(id);
      if (groupTipsDividerStart == null) {
        missingId = "groupTipsDividerStart";
        break missingId;
      }

      // The three headers are checked one by one in this order. With header2 and header3 both
      // absent, the error names header2.
      id = R.id.header1;
      CircleImageView header1 = (CircleImageView) rootView.findViewById(id);
      if (header1 == null) {
        missingId = "header1";
        break missingId;
      }

      id = R.id.header2;
      CircleImageView header2 = (CircleImageView) rootView.findViewById(id);
      if (header2 == null) {
        missingId = "header2";
        break missingId;
      }

      id = R.id.header3;
      CircleImageView header3 = (CircleImageView) rootView.findViewById(id);
      if (header3 == null) {
        missingId = "header3";
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = (ImageView) rootView.findViewById(id);
      if (headerImage == null) {
        missingId = "headerImage";
        break missingId;
      }

      // headerLayout and headerPanel are distinct ids, both ConstraintLayout. Only headerPanel
      // ends up as a field.
      id = R.id.header_layout;
      ConstraintLayout headerLayout = (ConstraintLayout) rootView.findViewById(id);
      if (headerLayout == null) {
        missingId = "headerLayout";
        break missingId;
      }

      id = R.id.header_panel;
      ConstraintLayout headerPanel = (ConstraintLayout) rootView.findViewById(id);
      if (headerPanel == null) {
        missingId = "headerPanel";
        break missingId;
      }

      id = R.id.main_content;
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView.findViewById(id);
      if (mainContent == null) {
        missingId = "mainContent";
        break missingId;
      }

      id = R.id.more_tab;
      ImageView moreTab = (ImageView) rootView.findViewById(id);
      if (moreTab == null) {
        missingId = "moreTab";
        break missingId;
      }

      id = R.id.open_group;
      TextView openGroup = (TextView) rootView.findViewById(id);
      if (openGroup == null) {
        missingId = "openGroup";
        break missingId;
      }

      id = R.id.open_group_count;
      TextView openGroupCount = (TextView) rootView.findViewById(id);
      if (openGroupCount == null) {
        missingId = "openGroupCount";
        break missingId;
      }

      id = R.id.option_more;
      TextView optionMore = (TextView) rootView.findViewById(id);
      if (optionMore == null) {
        missingId = "optionMore";
        break missingId;
      }

      // packPanel has to be present for binding, although nothing keeps it afterwards.
      id = R.id.pack_panel;
      ConstraintLayout packPanel = (ConstraintLayout) rootView.findViewById(id);
      if (packPanel == null) {
        missingId = "packPanel";
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = (RecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        missingId = "recycleView";
        break missingId;
      }

      id = R.id.remain_count;
      TextView remainCount = (TextView) rootView.findViewById(id);
      if (remainCount == null) {
        missingId = "remainCount";
        break missingId;
      }

      id = R.id.rule_member_count;
      TextView ruleMemberCount = (TextView) rootView.findViewById(id);
      if (ruleMemberCount == null) {
        missingId = "ruleMemberCount";
        break missingId;
      }

      id = R.id.rule_panel;
      ConstraintLayout rulePanel = (ConstraintLayout) rootView.findViewById(id);
      if (rulePanel == null) {
        missingId = "rulePanel";
        break missingId;
      }

      id = R.id.rule_time;
      TextView ruleTime = (TextView) rootView.findViewById(id);
      if (ruleTime == null) {
        missingId = "ruleTime";
        break missingId;
      }

      id = R.id.see_material;
      TextView seeMaterial = (TextView) rootView.findViewById(id);
      if (seeMaterial == null) {
        missingId = "seeMaterial";
        break missingId;
      }

      // A view under tabLayout that is not the platform TabLayout or a subclass fails the cast
      // with ClassCastException, not the missing-view error.
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) rootView.findViewById(id);
      if (tabLayout == null) {
        missingId = "tabLayout";
        break missingId;
      }

      id = R.id.time_count_down_text;
      TextView timeCountDownText = (TextView) rootView.findViewById(id);
      if (timeCountDownText == null) {
        missingId = "timeCountDownText";
        break missingId;
      }

      // The title's id is taken from another library's R class, so the layout's title view must
      // carry that id.
      id = butterknife.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      // title_bar also comes from another library's R class. Unlike in the material-group screen,
      // the title bar is checked here but not kept as a field.
      id = com.fenqile.fql_pay.R.id.title_bar;
      TitleBar titleBar = (TitleBar) rootView.findViewById(id);
      if (titleBar == null) {
        missingId = "titleBar";
        break missingId;
      }

      id = R.id.tv_success_message;
      TextView tvSuccessMessage = (TextView) rootView.findViewById(id);
      if (tvSuccessMessage == null) {
        missingId = "tvSuccessMessage";
        break missingId;
      }

      // Every lookup passed. The root must be a LinearLayout, or this cast throws
      // ClassCastException before the holder exists.
      return new ActivityMaterialGroupDetailBinding((LinearLayout) rootView, appbar, divider,
          gGroupTips, groupPanel, groupRuleMemberPanel, groupTips, groupTipsDividerEnd,
          groupTipsDividerStart, header1, header2, header3, headerImage, headerLayout, headerPanel,
          mainContent, moreTab, openGroup, openGroupCount, optionMore, packPanel, recycleView,
          remainCount, ruleMemberCount, rulePanel, ruleTime, seeMaterial, tabLayout,
          timeCountDownText, title, titleBar, tvSuccessMessage);
    }
    // For example, a layout whose last view tv_success_message is missing passes thirty lookups
    // and then fails with "Missing required view with ID: tvSuccessMessage".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
