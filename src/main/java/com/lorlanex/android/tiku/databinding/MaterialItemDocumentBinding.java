/*
 * Binds the material_item_document layout to final fields: a FrameLayout root holding a check box,
 * delete and download text views, size and title text views, and a SwipeLayout. inflate builds the
 * view tree and passes its root to bind. bind finds each child by id in a fixed order and returns
 * the binding, or throws a NullPointerException naming the first one not found.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.widgets.SwipeLayout;

public final class MaterialItemDocumentBinding implements ViewBinding {
  /**
   * A FrameLayout, so getRoot returns FrameLayout rather than a ConstraintLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView downloadSee;

  @NonNull
  public final TextView size;

  /**
   * The view under swipe_layout must be a SwipeLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView title;

  private MaterialItemDocumentBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox, @NonNull TextView delete, @NonNull TextView downloadSee, @NonNull TextView size, @NonNull SwipeLayout swipeLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.delete = delete;
    this.downloadSee = downloadSee;
    this.size = size;
    this.swipeLayout = swipeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaterialItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps layout parameters from parent without adding the root. addView then
    // attaches it when requested and throws if parent is null.
    View root = inflater.inflate(R.layout.material_item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaterialItemDocumentBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view being looked up; a break reports it as missing.
    String missingId;
    missingView: {
      missingId = "checkBox";
      CheckBox checkBox = rootView.findViewById(R.id.check_box);
      if (checkBox == null) {
        break missingView;
      }

      missingId = "delete";
      TextView delete = rootView.findViewById(R.id.delete);
      if (delete == null) {
        break missingView;
      }

      missingId = "downloadSee";
      TextView downloadSee = rootView.findViewById(R.id.download_see);
      if (downloadSee == null) {
        break missingView;
      }

      missingId = "size";
      TextView size = rootView.findViewById(R.id.size);
      if (size == null) {
        break missingView;
      }

      missingId = "swipeLayout";
      SwipeLayout swipeLayout = rootView.findViewById(R.id.swipe_layout);
      if (swipeLayout == null) {
        break missingView;
      }

      missingId = "title";
      TextView title = rootView.findViewById(R.id.title);
      if (title == null) {
        break missingView;
      }

      // The cast requires the layout's root to be a FrameLayout.
      return new MaterialItemDocumentBinding((FrameLayout) rootView, checkBox, delete, downloadSee, size, swipeLayout, title);
    }
    // For example, a layout whose delete view is missing stops after checkBox and reports delete.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
