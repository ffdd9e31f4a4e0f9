/*
 * Connects each view field of CourseCommentAdapter.ViewHolder to the view with the matching id in
 * the row, and clears them again later. The constructor looks up all eleven views in source
 * through the ButterKnife Utils helpers, which throw an error naming the quoted field when an id
 * is missing or the view has a different type. unbind sets every field to null and drops the
 * holder, so a second call throws IllegalStateException.
 */
package com.lorlanex.android.tiku.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;

public class CourseCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the check at the start of unbind depends on this.
   */
  private CourseCommentAdapter.ViewHolder target;

  public CourseCommentAdapter$ViewHolder_ViewBinding(CourseCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.civ_avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
    target.text_user_name = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'text_user_name'", TextView.class);
    target.text_comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'text_comment'", TextView.class);
    target.text_comment_time = Utils.findRequiredViewAsType(source, R.id.text_comment_time, "field 'text_comment_time'", TextView.class);
    target.room_ratingbar = Utils.findRequiredViewAsType(source, R.id.room_ratingbar, "field 'room_ratingbar'", RatingBar.class);
    target.text_official_reply = Utils.findRequiredViewAsType(source, R.id.text_official_reply, "field 'text_official_reply'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    // view__triangle is declared as a plain View, so it is looked up without a type check.
    target.view__triangle = Utils.findRequiredView(source, R.id.view__triangle, "field 'view__triangle'");
    target.comment_image_view = Utils.findRequiredViewAsType(source, R.id.comment_image_view, "field 'comment_image_view'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so a repeated unbind reaches the exception above.
    this.target = null;

    target.civ_avatar = null;
    target.text_user_name = null;
    target.text_comment = null;
    target.text_comment_time = null;
    target.room_ratingbar = null;
    target.text_official_reply = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.view__triangle = null;
    target.comment_image_view = null;
  }
}
