/*
 * Binds the home_item_live layout, a ConstraintLayout root with nine child views, to final fields
 * so callers reach each view without another lookup. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds every child by id in a fixed order and either returns the
 * filled binding or throws a NullPointerException naming the first view it could not find. A
 * parent given to inflate only lends layout parameters unless attachToParent asks for the root to
 * be added to it.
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

public final class HomeItemLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBook;

  @NonNull
  public final TextView dateTime;

  @NonNull
  public final LinearLayout liveContainer;

  @NonNull
  public final ImageView liveImage;

  @NonNull
  public final TextView liveText;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView teacherImage;

  @NonNull
  public final TextView textHaveBook;

  @NonNull
  public final TextView title;

  /**
   * Private, so a binding only comes from bind, and only after every view has been found; none of
   * these fields ends up null.
   */
  private HomeItemLiveBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBook, @NonNull TextView dateTime, @NonNull LinearLayout liveContainer, @NonNull ImageView liveImage, @NonNull TextView liveText, @NonNull TextView name, @NonNull ImageView teacherImage, @NonNull TextView textHaveBook, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.dateTime = dateTime;
    this.liveContainer = liveContainer;
    this.liveImage = liveImage;
    this.liveText = liveText;
    this.name = name;
    this.teacherImage = teacherImage;
    this.textHaveBook = textHaveBook;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeItemLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false, so the root gets layout parameters from that parent
    // while adding it stays under this method's control. When attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.home_item_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemLiveBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "btnBook";
      TextView btnBook = rootView.findViewById(R.id.btn_book);
      if (btnBook == null) {
        break missingView;
      }

      missingId = "dateTime";
      TextView dateTime = rootView.findViewById(R.id.date_time);
      if (dateTime == null) {
        break missingView;
      }

      missingId = "liveContainer";
      LinearLayout liveContainer = rootView.findViewById(R.id.live_container);
      if (liveContainer == null) {
        break missingView;
      }

      missingId = "liveImage";
      ImageView liveImage = rootView.findViewById(R.id.live_image);
      if (liveImage == null) {
        break missingView;
      }

      missingId = "liveText";
      TextView liveText = rootView.findViewById(R.id.live_text);
      if (liveText == null) {
        break missingView;
      }

      missingId = "name";
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingView;
      }

      missingId = "teacherImage";
      ImageView teacherImage = rootView.findViewById(R.id.teacher_image);
      if (teacherImage == null) {
        break missingView;
      }

      missingId = "textHaveBook";
      TextView textHaveBook = rootView.findViewById(R.id.text_have_book);
      if (textHaveBook == null) {
        break missingView;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingView;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws a
      // ClassCastException here.
      return new HomeItemLiveBinding((ConstraintLayout) rootView, btnBook, dateTime, liveContainer, liveImage, liveText, name, teacherImage, textHaveBook, title);
    }
    // Reached only through a break, so missingId names the first absent view, e.g. "dateTime" when
    // btn_book is found but date_time is not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
