/*
 * Binds the comment detail screen's title bar, rating bar, avatar and the text views for the
 * comment and its reply to the activity's fields, and nulls them again in unbind.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenqile.fql_pay.R;
import com.lorlanex.android.tiku.common.ui.CircleImageView;
import com.lorlanex.android.tiku.common.ui.TitleBar;

public class GoodsCommentDetailActivity_ViewBinding implements Unbinder {
  private GoodsCommentDetailActivity target;

  /**
   * mTitleBar takes its id from the imported R class, while every other id comes from the fully
   * qualified R class. Both ids must exist in the layout inflated as source.
   */
  public GoodsCommentDetailActivity_ViewBinding(GoodsCommentDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required and throws, naming the field, when the id is missing or the view has
    // another class. One absent view stops the whole binding.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.text_comment_title = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_comment_title, "field 'text_comment_title'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.user_avatar = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.user_avatar, "field 'user_avatar'", CircleImageView.class);
    target.text_user_name = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_user_name, "field 'text_user_name'", TextView.class);
    target.text_comment_time = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_comment_time, "field 'text_comment_time'", TextView.class);
    target.text_comment_content = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_comment_content, "field 'text_comment_content'", TextView.class);
    target.text_reply_time = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_reply_time, "field 'text_reply_time'", TextView.class);
    target.text_comment_reply = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_comment_reply, "field 'text_comment_reply'", TextView.class);
  }

  @Override
  public void unbind() {
    GoodsCommentDetailActivity target = this.target;
    // target serves as the bound flag and is cleared before the fields, so a second unbind throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.text_comment_title = null;
    target.mRatingBar = null;
    target.user_avatar = null;
    target.text_user_name = null;
    target.text_comment_time = null;
    target.text_comment_content = null;
    target.text_reply_time = null;
    target.text_comment_reply = null;
  }
}
