/*
 * Base activity that holds a lazily created ActivityComponentManager and uses it to inject the
 * ElreNorSelectProductActivity subclass at most once. Injection starts from a context-available
 * listener that the constructor registers. After super.onCreate the manager's saved-state holder is
 * set up, and after super.onDestroy it is cleared. The same manager also supplies
 * generatedComponent() and wraps the default ViewModel factory.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ElreNorSelectProductActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path, so it must stay volatile for the double-checked
   * creation to publish safely.
   */
  public volatile ActivityComponentManager component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ElreNorSelectProductActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    // Both casts must hold: generatedComponent() must implement
    // ElreNorSelectProductActivityInjector, and unsafeCast(this) must yield a
    // ElreNorSelectProductActivity, otherwise a ClassCastException is thrown with the flag
    // already set.
    if (!injected) {
      injected = true;
      ((ElreNorSelectProductActivityInjector) generatedComponent()).injectElreNorSelectProductActivity(UnsafeCasts.<ElreNorSelectProductActivity>unsafeCast(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectActivity();
  }

  private void injectActivity() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Lazily creates the component manager, double-checked under the lock
  @Override
  public final ActivityComponentManager componentManager() {
    if (component == null) {
      synchronized (componentManagerLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  /**
   * Public and non-final, so a subclass can supply its own manager; componentManager calls it at
   * most once per instance.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }
}
