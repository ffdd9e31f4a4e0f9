/*
 * Wraps mock_item_rank, a ConstraintLayout root containing three numbered nickname and score text
 * views, LinearLayout containers rank1 to rank3 and rankContent, and an empty-state ImageView and
 * text. The one-argument inflate forwards to the three-argument form with no parent. That form
 * inflates the layout and passes it to bind. bind resolves twelve children in order and stops at
 * the first that is absent. Eleven of them, all but rank1, are stored as public fields next to the
 * root.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class MockItemRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView nickName1;

  @NonNull
  public final TextView nickName2;

  @NonNull
  public final TextView nickName3;

  /**
   * A LinearLayout container; the view with the rank_2 ID must be a LinearLayout or a subclass, or
   * bind throws a cast error on assignment.
   */
  @NonNull
  public final LinearLayout rank2;

  @NonNull
  public final LinearLayout rank3;

  @NonNull
  public final LinearLayout rankContent;

  @NonNull
  public final ImageView rankEmpty;

  @NonNull
  public final TextView score1;

  @NonNull
  public final TextView score2;

  @NonNull
  public final TextView score3;

  private MockItemRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyText, @NonNull TextView nickName1, @NonNull TextView nickName2,
      @NonNull TextView nickName3, @NonNull LinearLayout rank1, @NonNull LinearLayout rank2,
      @NonNull LinearLayout rank3, @NonNull LinearLayout rankContent,
      @NonNull ImageView rankEmpty, @NonNull TextView score1, @NonNull TextView score2,
      @NonNull TextView score3) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.nickName1 = nickName1;
    this.nickName2 = nickName2;
    this.nickName3 = nickName3;
    this.rank2 = rank2;
    this.rank3 = rank3;
    this.rankContent = rankContent;
    this.rankEmpty = rankEmpty;
    this.score1 = score1;
    this.score2 = score2;
    this.score3 = score3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemRankBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, addView is never reached. The root also gets no
    // layout parameters from a parent until something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockItemRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters only. Attaching happens in the next step,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mock_item_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemRankBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.empty_text;
      missingId = "emptyText";
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      // The numbered views are checked in the order 1, 2, 3 for nicknames, then rank containers,
      // then scores. For example, with nick_name_2 absent the error names nickName2 before any
      // rank or score view is searched.
      id = R.id.nick_name_1;
      missingId = "nickName1";
      TextView nickName1 = rootView.findViewById(id);
      if (nickName1 == null) {
        break missingId;
      }

      id = R.id.nick_name_2;
      missingId = "nickName2";
      TextView nickName2 = rootView.findViewById(id);
      if (nickName2 == null) {
        break missingId;
      }

      id = R.id.nick_name_3;
      missingId = "nickName3";
      TextView nickName3 = rootView.findViewById(id);
      if (nickName3 == null) {
        break missingId;
      }

      // rank_1 must exist for bind to succeed, even though the binding stores only rank2 and rank3
      // among the numbered containers.
      id = R.id.rank_1;
      missingId = "rank1";
      LinearLayout rank1 = rootView.findViewById(id);
      if (rank1 == null) {
        break missingId;
      }

      id = R.id.rank_2;
      missingId = "rank2";
      LinearLayout rank2 = rootView.findViewById(id);
      if (rank2 == null) {
        break missingId;
      }

      id = R.id.rank_3;
      missingId = "rank3";
      LinearLayout rank3 = rootView.findViewById(id);
      if (rank3 == null) {
        break missingId;
      }

      id = R.id.rank_content;
      missingId = "rankContent";
      LinearLayout rankContent = rootView.findViewById(id);
      if (rankContent == null) {
        break missingId;
      }

      id = R.id.rank_empty;
      missingId = "rankEmpty";
      // A view carrying rank_empty that is not an ImageView throws ClassCastException on this
      // assignment instead of being reported as missing.
      ImageView rankEmpty = rootView.findViewById(id);
      if (rankEmpty == null) {
        break missingId;
      }

      id = R.id.score_1;
      missingId = "score1";
      TextView score1 = rootView.findViewById(id);
      if (score1 == null) {
        break missingId;
      }

      id = R.id.score_2;
      missingId = "score2";
      TextView score2 = rootView.findViewById(id);
      if (score2 == null) {
        break missingId;
      }

      id = R.id.score_3;
      missingId = "score3";
      TextView score3 = rootView.findViewById(id);
      if (score3 == null) {
        break missingId;
      }

      // The constructor takes thirteen arguments in a fixed order. Neighbours of the same type
      // (the nickname views, the score views, the LinearLayouts) can be swapped without a compile
      // error but would then fill the wrong fields.
      return new MockItemRankBinding((ConstraintLayout) rootView, emptyText, nickName1, nickName2,
          nickName3, rank1, rank2, rank3, rankContent, rankEmpty, score1, score2, score3);
    }
    // Only the first absent view is named. A tree missing both score_1 and score_3 reports
    // "score1" alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
