/*
 * Serves as the BaseActivity-derived base for ScanActivity: it creates a component manager on
 * demand, performs member injection once, and routes the default ViewModel factory through
 * DefaultViewModelFactories.getActivityFactory. The constructor's context-available listener
 * triggers inject() before the manager's saved-state holder set-up call in onCreate. onDestroy
 * calls the manager's saved-state holder clear() after the superclass has torn down. The component
 * must implement ScanActivityInjector, or the cast in inject() throws.
 */
package com.fensaren.phone_scan.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;



public abstract class Hilt_ScanActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  public final Object componentLock = new Object();

  public volatile ActivityComponentManager componentManager;

  public boolean injected = false;

  public Hilt_ScanActivity() {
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
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Returns the component manager, creating it on first use. */
  public final ActivityComponentManager componentManager() {
    // The volatile read avoids locking after the first call, and rechecking under componentLock
    // keeps a single manager even under concurrent first access.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // The flag is set before the injector runs and never cleared, so each instance injects at most
    // once.
    if (!injected) {
      injected = true;
      ((ScanActivityInjector) generatedComponent()).inject(UnsafeCasts.<ScanActivity>unsafeCast(this));
    }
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
}
