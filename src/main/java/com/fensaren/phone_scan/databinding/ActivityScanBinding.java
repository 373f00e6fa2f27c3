/*
 * Binds the activity_scan layout, whose root must be a FrameLayout, to typed references for its
 * ComposeView and PreviewView children, failing fast when either is absent.
 */
package com.fensaren.phone_scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fensaren.phone_scan.R;

public final class ActivityScanBinding implements ViewBinding {
  public final FrameLayout root;

  public final ComposeView composeScan;

  public final PreviewView previewView;

  public ActivityScanBinding(FrameLayout root, ComposeView composeScan,
      PreviewView previewView) {
    this.root = root;
    this.composeScan = composeScan;
    this.previewView = previewView;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ActivityScanBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityScanBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added manually afterwards, so bind() receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_scan, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityScanBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before breaking out, so the exception names the first
    // missing view. compose_scan is checked before preview_view.
    missingId: {
      id = R.id.compose_scan;
      ComposeView composeScan = ViewBindings.findChildViewById(rootView, id);
      if (composeScan == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the layout's root is not a FrameLayout.
      return new ActivityScanBinding((FrameLayout) rootView, composeScan, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
