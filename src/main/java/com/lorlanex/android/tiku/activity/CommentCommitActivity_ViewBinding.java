/*
 * Fills CommentCommitActivity's five view fields with views found by id under the given root. The
 * title bar is looked up through the imported R class, the other four through the app's own R,
 * with each lookup naming the field and its expected type.
 */
package com.lorlanex.android.tiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenqile.fql_pay.R;
import com.lorlanex.android.tiku.common.ui.NoPasteEditText;
import com.lorlanex.android.tiku.common.ui.TitleBar;

public class CommentCommitActivity_ViewBinding implements Unbinder {
  private CommentCommitActivity target;

  public CommentCommitActivity_ViewBinding(CommentCommitActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.text_comment_title = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_comment_title, "field 'text_comment_title'", TextView.class);
    target.mNoPasteEditText = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.edit_text_comment, "field 'mNoPasteEditText'", NoPasteEditText.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.text_commit = Utils.findRequiredViewAsType(source, com.android.tiku.chengrengaokao.R.id.text_commit, "field 'text_commit'", Button.class);
  }

  /**
   * Can run only once, since target is cleared first and a second call throws
   * IllegalStateException. All five view fields are set to null so the activity stops holding the
   * views.
   */
  @Override
  public void unbind() {
    CommentCommitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.text_comment_title = null;
    target.mNoPasteEditText = null;
    target.mRatingBar = null;
    target.text_commit = null;
  }
}
