/*
 * Wraps mock_item_goods, a ConstraintLayout root whose text views are exposed as fields:
 * boughtCount, btnBuy, originalPrice, salePrice and title. inflate creates the view tree and
 * passes it to bind. bind looks up six children in a fixed order and builds the binding only when
 * all of them exist. The sectionTitle lookup is one of the six required views, but it has no field
 * here.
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

public final class MockItemGoodsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView boughtCount;

  /**
   * Declared as a TextView despite the btn prefix. The view with this ID must be a TextView or a
   * subclass of it, or the assignment in bind throws.
   */
  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView salePrice;

  @NonNull
  public final TextView title;

  private MockItemGoodsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView boughtCount, @NonNull TextView btnBuy, @NonNull TextView originalPrice,
      @NonNull TextView salePrice, @NonNull TextView sectionTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.boughtCount = boughtCount;
    this.btnBuy = btnBuy;
    this.originalPrice = originalPrice;
    this.salePrice = salePrice;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that it is added to the parent once, by the
    // explicit addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.mock_item_goods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockItemGoodsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingId;
    missingId: {
      id = R.id.bought_count;
      missingId = "boughtCount";
      TextView boughtCount = rootView.findViewById(id);
      if (boughtCount == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      missingId = "btnBuy";
      TextView btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.original_price;
      missingId = "originalPrice";
      TextView originalPrice = rootView.findViewById(id);
      if (originalPrice == null) {
        break missingId;
      }

      id = R.id.sale_price;
      missingId = "salePrice";
      TextView salePrice = rootView.findViewById(id);
      if (salePrice == null) {
        break missingId;
      }

      id = R.id.section_title;
      missingId = "sectionTitle";
      TextView sectionTitle = rootView.findViewById(id);
      if (sectionTitle == null) {
        break missingId;
      }

      // Unlike the other lookups, this ID comes from butterknife.R, so the view is matched against
      // that class's title constant.
      id = butterknife.R.id.title;
      missingId = "title";
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several of them share the
      // TextView type, so swapping two of them still compiles but binds the wrong views to the
      // fields.
      return new MockItemGoodsBinding((ConstraintLayout) rootView, boughtCount, btnBuy,
          originalPrice, salePrice, sectionTitle, title);
    }
    // For example, a tree lacking sale_price reports "salePrice"; section_title and title are then
    // never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
