/*
 * Serves as the base activity for ReportSettingActivity, pairing a lazily built component manager
 * with one-time member injection and a ViewModel factory wrapped by
 * DefaultViewModelFactories.getActivityFactory. inject() runs from a listener added in the
 * constructor, before onCreate gives the manager's saved-state holder the view-model extras. The
 * holder is cleared only after super.onDestroy() completes. The component returned by
 * generatedComponent() has to implement ReportSettingActivityInjector for inject() to succeed.
 */
package com.fensaren.phone_report.setting.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;



public abstract class Hilt_ReportSettingActivity extends GlobalNotificationActivity
    implements GeneratedComponentManagerHolder {

  /** The lock guarding lazy creation of the component manager. */
  public final Object componentLock = new Object();

  /** The component manager of this activity, created lazily. */
  public volatile ActivityComponentManager componentManager;

  /** Flag that indicates whether members injection has occurred. */
  public boolean injected = false;

  public Hilt_ReportSettingActivity() {
    super();
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initComponentManager() {
    SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
       holder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories
        .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component manager to use in this activity.
   */
  public final ActivityComponentManager componentManager() {
    // This uses double-checked locking on componentLock: once the volatile field is set, callers
    // return without locking, and the inner check prevents a second manager from being created.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager for this activity.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  public void inject() {
    if (!injected) {
      // Marked before the injector call, so later invocations return immediately even if this one
      // throws.
      injected = true;
      ((ReportSettingActivityInjector) generatedComponent()).inject((ReportSettingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
