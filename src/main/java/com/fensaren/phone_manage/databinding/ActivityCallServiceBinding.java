/*
 * Typed view binding for the call service activity layout: a root ConstraintLayout, two
 * ComposeViews and a ViewPager2. inflate builds the layout and optionally adds it to a parent.
 * bind then looks up each required child by ID and constructs the binding. A missing child stops
 * binding with a NullPointerException that names its resource.
 */
package com.fensaren.phone_manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.fensaren.phone_manage.R;

public final class ActivityCallServiceBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final ComposeView composeCallServiceTop;
   public final ComposeView layerTop;
   public final ViewPager2 viewPagerCallService;

   public ActivityCallServiceBinding(ConstraintLayout rootView, ComposeView composeCallServiceTop, ComposeView layerTop, ViewPager2 viewPagerCallService) {
      this.rootView = rootView;
      this.composeCallServiceTop = composeCallServiceTop;
      this.layerTop = layerTop;
      this.viewPagerCallService = viewPagerCallService;
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   public static ActivityCallServiceBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ActivityCallServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Always inflates with attach false and adds the view by hand, so the inflated root itself,
      // not the parent, reaches bind and is cast to ConstraintLayout.
      View root = inflater.inflate(R.layout.activity_call_service, parent, false);
      // A true flag needs a non-null parent for addView; the one-argument overload passes null
      // with false, so it never attaches.
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ActivityCallServiceBinding bind(View rootView) {
      // id is reassigned before each lookup, so on failure it holds the first child not found; for
      // example, if layer_top is absent, the message names layer_top.
      int id = R.id.compose_call_service_top;
      ComposeView composeCallServiceTop = ViewBindings.findChildViewById(rootView, id);
      if (composeCallServiceTop != null) {
         id = R.id.layer_top;
         ComposeView layerTop = ViewBindings.findChildViewById(rootView, id);
         if (layerTop != null) {
            id = R.id.view_pager_call_service;
            ViewPager2 viewPagerCallService = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerCallService != null) {
               return new ActivityCallServiceBinding((ConstraintLayout)rootView, composeCallServiceTop, layerTop, viewPagerCallService);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
