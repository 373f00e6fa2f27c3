/*
 * Serves as the base activity for EmailReportSettingActivity: it creates a component manager
 * lazily, injects members once a context is available, and wraps the default ViewModel factory
 * through DefaultViewModelFactories.getActivityFactory. The listener registered in the constructor
 * runs inject() first. onCreate then gives the manager's saved-state holder the view-model extras,
 * and onDestroy clears the holder after super.onDestroy(). generatedComponent()
 * must return an EmailReportSettingActivityInjector, or the cast in inject() fails.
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



public abstract class Hilt_EmailReportSettingActivity extends GlobalNotificationActivity
    implements GeneratedComponentManagerHolder {

  /** The lock guarding lazy creation of the component manager. */
  public final Object componentLock = new Object();

  /** The component manager of this activity, created lazily. */
  public volatile ActivityComponentManager componentManager;

  /** Flag that indicates whether members injection has occurred. */
  public boolean injected = false;

  public Hilt_EmailReportSettingActivity() {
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
    // The unlocked read is safe to repeat because the field is volatile, and the locked recheck
    // guarantees createComponentManager() runs at most once per activity.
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
      // Setting the flag first makes inject() idempotent, so a second context-available callback
      // does not inject the fields again.
      injected = true;
      ((EmailReportSettingActivityInjector) generatedComponent()).inject((EmailReportSettingActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
