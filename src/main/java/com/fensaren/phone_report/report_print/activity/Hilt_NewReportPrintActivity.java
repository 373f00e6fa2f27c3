/*
 * Serves as the base activity that owns one lazily created component manager, injects members into
 * the concrete NewReportPrintActivity, and wraps the default ViewModel factory through
 * DefaultViewModelFactories.getActivityFactory. The constructor registers a context-available
 * listener that calls inject(), so injection comes before the rest of the lifecycle. onCreate then
 * gives the manager's saved-state holder the view-model extras, and onDestroy clears the holder
 * after the superclass teardown. The object from generatedComponent() must implement
 * NewReportPrintActivityInjector, or inject() throws a ClassCastException.
 */
package com.fensaren.phone_report.report_print.activity;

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



public abstract class Hilt_NewReportPrintActivity extends GlobalNotificationActivity
    implements GeneratedComponentManagerHolder {

  /** The lock guarding lazy creation of the component manager. */
  public final Object componentLock = new Object();

  /** The component manager of this activity, created lazily. */
  public volatile ActivityComponentManager componentManager;

  /** Flag that indicates whether members injection has occurred. */
  public boolean injected = false;

  public Hilt_NewReportPrintActivity() {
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
    // This is double-checked locking: the volatile field lets later calls skip the lock, and the
    // second check inside the lock stops two threads from each creating a manager.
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
      // The flag is set before injecting, so a repeated context-available dispatch does nothing,
      // and it is never reset.
      injected = true;
      ((NewReportPrintActivityInjector) generatedComponent()).inject((NewReportPrintActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
