/*
 * Wraps the inflated goods item layout and exposes its six text views as fields, so callers can
 * fill them without looking each one up again. inflate builds the view tree from
 * R.layout.active_item_question_box_goods and passes it to bind. bind finds each required child by
 * id in a fixed order. It either builds the holder or throws, naming the first child it could not
 * find. The holder keeps only the root and the found views, and nothing changes after
 * construction.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;

public final class ActiveItemQuestionBoxGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView active;

  @NonNull
  public final TextView activityDesc;

  @NonNull
  public final TextView discountPrice;

  @NonNull
  public final TextView oriPrice;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  private ActiveItemQuestionBoxGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView active, @NonNull TextView activityDesc, @NonNull TextView discountPrice,
      @NonNull View divider, @NonNull TextView oriPrice, @NonNull TextView title,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.active = active;
    this.activityDesc = activityDesc;
    this.discountPrice = discountPrice;
    this.oriPrice = oriPrice;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always told not to attach. With a non-null parent, the root still gets layout
   * params from that parent, and addView does the attaching afterwards if asked. parent must be
   * non-null when attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static ActiveItemQuestionBoxGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.active_item_question_box_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches rootView and its descendants. A null result sets missingId and breaks out
   * of the labelled block to the throw, so later lookups are skipped. Reaching the return means
   * every required view was found.
   */
  @NonNull
  public static ActiveItemQuestionBoxGoodsBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.active;
      // A view found under this id but of a type other than TextView makes the cast throw
      // ClassCastException, not the missing-view error.
      TextView active = (TextView) rootView.findViewById(id);
      if (active == null) {
        missingId = "active";
        break missingId;
      }

      id = R.id.activity_desc;
      TextView activityDesc = (TextView) rootView.findViewById(id);
      if (activityDesc == null) {
        missingId = "activityDesc";
        break missingId;
      }

      id = R.id.discount_price;
      TextView discountPrice = (TextView) rootView.findViewById(id);
      if (discountPrice == null) {
        missingId = "discountPrice";
        break missingId;
      }

      id = R.id.divider;
      // Looked up as a plain View, so any view class under this id passes, but its absence still
      // fails binding.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        missingId = "divider";
        break missingId;
      }

      id = R.id.ori_price;
      TextView oriPrice = (TextView) rootView.findViewById(id);
      if (oriPrice == null) {
        missingId = "oriPrice";
        break missingId;
      }

      // The title id is read from a different R class than the app's own, so the layout's title
      // view must carry that id.
      id = butterknife.R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        missingId = "title";
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) rootView.findViewById(id);
      if (type == null) {
        missingId = "type";
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here, even after
      // all lookups passed.
      return new ActiveItemQuestionBoxGoodsBinding((ConstraintLayout) rootView, active, activityDesc,
          discountPrice, divider, oriPrice, title, type);
    }
    // The message uses the field-style name, not the XML id. For example, a layout lacking
    // activity_desc fails with "Missing required view with ID: activityDesc".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
