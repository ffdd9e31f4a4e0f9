/*
 * Binds the home_item_banner layout, a FrameLayout root holding a LoopViewPager and an
 * EffectLinePageIndicator, to typed fields. Only the inflate overload that takes a parent and an
 * attach flag exists. It inflates the layout and delegates to bind, which finds both views or
 * throws a NullPointerException naming the first one absent.
 */
package com.lorlanex.android.tiku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;
import com.lorlanex.android.platform.widgets.viewpager.indicator.EffectLinePageIndicator;

public final class HomeItemBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EffectLinePageIndicator indicator;

  @NonNull
  public final LoopViewPager viewPager;

  private HomeItemBannerBinding(@NonNull FrameLayout rootView,
      @NonNull EffectLinePageIndicator indicator, @NonNull LoopViewPager viewPager) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not the parent, reaches bind; the parent still
    // shapes the root's layout parameters. attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.home_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeItemBannerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its name.
    int id;
    String missingId;
    missingId: {
      id = R.id.indicator;
      missingId = "indicator";
      EffectLinePageIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      missingId = "viewPager";
      LoopViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // indicator is looked up before viewPager, so if both are absent the error names indicator.
      // A root that is not a FrameLayout throws ClassCastException at this cast.
      return new HomeItemBannerBinding((FrameLayout) rootView, indicator, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
