/*
 * View binding for the activity_main layout: inflate builds the view tree, and bind looks up the
 * three required children and returns a binding that holds them alongside the ConstraintLayout
 * root.
 */
package com.fensaren.phone_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fensaren.phone_app.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView layerTop;

  @NonNull
  public final ComposeView navigationTab;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView layerTop,
      @NonNull ComposeView navigationTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layerTop = layerTop;
    this.navigationTab = navigationTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by addView below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view: if
    // navigation_tab is absent, the exception names navigation_tab's resource.
    missingId: {
      id = R.id.layer_top;
      ComposeView layerTop = ViewBindings.findChildViewById(rootView, id);
      if (layerTop == null) {
        break missingId;
      }

      id = R.id.navigation_tab;
      ComposeView navigationTab = ViewBindings.findChildViewById(rootView, id);
      if (navigationTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so a root of any other type fails with
      // ClassCastException.
      return new ActivityMainBinding((ConstraintLayout) rootView, layerTop, navigationTab,
          viewPager);
    }
    // Reached only through a break; the message uses the resource name rather than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
