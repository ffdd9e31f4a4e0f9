/*
 * Binds the frg_mine layout to typed view references so callers can reach the profile screen's
 * widgets without repeated lookups. Callers get an instance in one of two ways: inflate inflates
 * the layout and then delegates to bind, or they call bind directly on a view tree they already
 * have. bind looks up each required id in a fixed order, and the first one not found ends the
 * lookup with a NullPointerException that names it. On success the private constructor stores the
 * views in public final fields and the root in rootView, and none of them is reassigned afterward.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

/**
 * Each instance is tied to one inflated view tree, and holding it keeps that tree's views
 * reachable, so a screen that discards its views should discard the binding too.
 */
public final class FrgMineBinding implements ViewBinding {
  /**
   * Root of the layout. It is typed as CoordinatorLayout because bind casts the view it receives
   * to that class, and getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final ImageView ivWechatsaleIcon;

  @NonNull
  public final TextView activeDesc;

  @NonNull
  public final RelativeLayout address;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RelativeLayout coupon;

  @NonNull
  public final RelativeLayout delivery;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final RelativeLayout hqwxDownload;

  @NonNull
  public final ImageView message;

  @NonNull
  public final TextView messageCount;

  @NonNull
  public final RelativeLayout order;

  @NonNull
  public final RelativeLayout report;

  @NonNull
  public final ImageView scan;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvMaterial;

  @NonNull
  public final TextView tvMyCourse;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvWechatsaleAdd;

  @NonNull
  public final TextView tvWechatsaleSubtitle;

  @NonNull
  public final TextView tvWechatsaleTitle;

  @NonNull
  public final TextView unactiveDesc;

  @NonNull
  public final RelativeLayout userInfo;

  @NonNull
  public final TextView username;

  @NonNull
  public final ConstraintLayout wechatSaleLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that none of the
   * arguments is null. The arguments arrive in the same order the lookups run in bind.
   */
  private FrgMineBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView active,
      @NonNull TextView activeDesc, @NonNull RelativeLayout address, @NonNull CircleImageView avatar,
      @NonNull RelativeLayout coupon, @NonNull RelativeLayout delivery,
      @NonNull RelativeLayout feedback, @NonNull RelativeLayout hqwxDownload,
      @NonNull ImageView ivWechatsaleIcon, @NonNull ImageView message,
      @NonNull TextView messageCount, @NonNull ImageView mineHeaderImage,
      @NonNull RelativeLayout order, @NonNull LinearLayout panel1, @NonNull LinearLayout panel2,
      @NonNull LinearLayout panel3, @NonNull RelativeLayout report, @NonNull ImageView scan,
      @NonNull ImageView setting, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvComment, @NonNull TextView tvFavorite, @NonNull TextView tvMaterial,
      @NonNull TextView tvMyCourse, @NonNull TextView tvRecord, @NonNull TextView tvWechatsaleAdd,
      @NonNull TextView tvWechatsaleSubtitle, @NonNull TextView tvWechatsaleTitle,
      @NonNull TextView unactiveDesc, @NonNull RelativeLayout userInfo,
      @NonNull TextView username, @NonNull ConstraintLayout wechatSaleLayout) {
    this.rootView = rootView;
    this.active = active;
    this.activeDesc = activeDesc;
    this.address = address;
    this.avatar = avatar;
    this.coupon = coupon;
    this.delivery = delivery;
    this.feedback = feedback;
    this.hqwxDownload = hqwxDownload;
    this.ivWechatsaleIcon = ivWechatsaleIcon;
    this.message = message;
    this.messageCount = messageCount;
    this.order = order;
    this.report = report;
    this.scan = scan;
    this.setting = setting;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvComment = tvComment;
    this.tvFavorite = tvFavorite;
    this.tvMaterial = tvMaterial;
    this.tvMyCourse = tvMyCourse;
    this.tvRecord = tvRecord;
    this.tvWechatsaleAdd = tvWechatsaleAdd;
    this.tvWechatsaleSubtitle = tvWechatsaleSubtitle;
    this.tvWechatsaleTitle = tvWechatsaleTitle;
    this.unactiveDesc = unactiveDesc;
    this.userInfo = userInfo;
    this.username = username;
    this.wechatSaleLayout = wechatSaleLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached; the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static FrgMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to the inflater only so the root's layout parameters are built for
   * that container.
   */
  @NonNull
  public static FrgMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the layout root, and bind needs the layout root. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.frg_mine, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly; true with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the required ids, including a view inflated
   * elsewhere, since findViewById searches rootView and its descendants. Lookups run in a fixed
   * order and the first failure wins: if both active and scan are absent, the error names active.
   */
  @NonNull
  public static FrgMineBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    // Holds the name of the view being looked up at each step, so after a break it names the view
    // that was not found.
    String missingId;
    // Labeled block: every break jumps past the return straight to the throw below, so the only
    // way to build a binding is to reach the end of the block with no null found.
    missingId: {
      // id and missingId are set before each lookup so that they already describe this view if it
      // turns out to be absent.
      id = R.id.active;
      missingId = "active";
      TextView active = rootView.findViewById(id);
      if (active == null) {
        break missingId;
      }

      id = R.id.active_desc;
      missingId = "activeDesc";
      TextView activeDesc = rootView.findViewById(id);
      if (activeDesc == null) {
        break missingId;
      }

      id = R.id.address;
      missingId = "address";
      RelativeLayout address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.avatar;
      missingId = "avatar";
      CircleImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.coupon;
      missingId = "coupon";
      RelativeLayout coupon = rootView.findViewById(id);
      if (coupon == null) {
        break missingId;
      }

      id = R.id.delivery;
      missingId = "delivery";
      RelativeLayout delivery = rootView.findViewById(id);
      if (delivery == null) {
        break missingId;
      }

      id = R.id.feedback;
      missingId = "feedback";
      RelativeLayout feedback = rootView.findViewById(id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.hqwx_download;
      missingId = "hqwxDownload";
      RelativeLayout hqwxDownload = rootView.findViewById(id);
      if (hqwxDownload == null) {
        break missingId;
      }

      id = R.id.iv_wechatsale_icon;
      missingId = "ivWechatsaleIcon";
      ImageView ivWechatsaleIcon = rootView.findViewById(id);
      if (ivWechatsaleIcon == null) {
        break missingId;
      }

      id = R.id.message;
      missingId = "message";
      ImageView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_count;
      missingId = "messageCount";
      TextView messageCount = rootView.findViewById(id);
      if (messageCount == null) {
        break missingId;
      }

      // The header image lookup and the panel1 to panel3 lookups below are required as well; a
      // layout that lacks any of them fails bind just as a missing field view would.
      id = R.id.mine_header_image;
      missingId = "mineHeaderImage";
      ImageView mineHeaderImage = rootView.findViewById(id);
      if (mineHeaderImage == null) {
        break missingId;
      }

      id = R.id.order;
      missingId = "order";
      RelativeLayout order = rootView.findViewById(id);
      if (order == null) {
        break missingId;
      }

      id = R.id.panel1;
      missingId = "panel1";
      LinearLayout panel1 = rootView.findViewById(id);
      if (panel1 == null) {
        break missingId;
      }

      id = R.id.panel2;
      missingId = "panel2";
      LinearLayout panel2 = rootView.findViewById(id);
      if (panel2 == null) {
        break missingId;
      }

      id = R.id.panel3;
      missingId = "panel3";
      LinearLayout panel3 = rootView.findViewById(id);
      if (panel3 == null) {
        break missingId;
      }

      id = R.id.report;
      missingId = "report";
      RelativeLayout report = rootView.findViewById(id);
      if (report == null) {
        break missingId;
      }

      id = R.id.scan;
      missingId = "scan";
      ImageView scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = R.id.setting;
      missingId = "setting";
      ImageView setting = rootView.findViewById(id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      missingId = "tvComment";
      TextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      missingId = "tvFavorite";
      TextView tvFavorite = rootView.findViewById(id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_material;
      missingId = "tvMaterial";
      TextView tvMaterial = rootView.findViewById(id);
      if (tvMaterial == null) {
        break missingId;
      }

      id = R.id.tv_my_course;
      missingId = "tvMyCourse";
      TextView tvMyCourse = rootView.findViewById(id);
      if (tvMyCourse == null) {
        break missingId;
      }

      id = R.id.tv_record;
      missingId = "tvRecord";
      TextView tvRecord = rootView.findViewById(id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_wechatsale_add;
      missingId = "tvWechatsaleAdd";
      TextView tvWechatsaleAdd = rootView.findViewById(id);
      if (tvWechatsaleAdd == null) {
        break missingId;
      }

      id = R.id.tv_wechatsale_subtitle;
      missingId = "tvWechatsaleSubtitle";
      TextView tvWechatsaleSubtitle = rootView.findViewById(id);
      if (tvWechatsaleSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_wechatsale_title;
      missingId = "tvWechatsaleTitle";
      TextView tvWechatsaleTitle = rootView.findViewById(id);
      if (tvWechatsaleTitle == null) {
        break missingId;
      }

      id = R.id.unactive_desc;
      missingId = "unactiveDesc";
      TextView unactiveDesc = rootView.findViewById(id);
      if (unactiveDesc == null) {
        break missingId;
      }

      id = R.id.user_info;
      missingId = "userInfo";
      RelativeLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.username;
      missingId = "username";
      TextView username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.wechat_sale_layout;
      missingId = "wechatSaleLayout";
      ConstraintLayout wechatSaleLayout = rootView.findViewById(id);
      if (wechatSaleLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout. A root of any other class makes
      // bind throw ClassCastException here instead of the missing-view error.
      return new FrgMineBinding((CoordinatorLayout) rootView, active, activeDesc, address, avatar,
          coupon, delivery, feedback, hqwxDownload, ivWechatsaleIcon, message, messageCount,
          mineHeaderImage, order, panel1, panel2, panel3, report, scan, setting, swipeRefreshLayout,
          tvComment, tvFavorite, tvMaterial, tvMyCourse, tvRecord, tvWechatsaleAdd,
          tvWechatsaleSubtitle, tvWechatsaleTitle, unactiveDesc, userInfo, username,
          wechatSaleLayout);
    }
    // Reached only through a break. For example, if the layout has no view with id
    // R.id.message_count, the lookups up to messageCount succeed and the message reads Missing
    // required view with ID: messageCount, using the field name rather than the resource name
    // message_count.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
