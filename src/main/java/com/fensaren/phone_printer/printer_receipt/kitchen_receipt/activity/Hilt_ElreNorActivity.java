/*
 * Base activity that lazily builds one ActivityComponentManager per instance and uses it to inject the
 * ElreNorActivity subclass at most once. The constructor registers a context-available
 * listener, so inject() runs when the activity receives its context. onCreate later sets up the
 * manager's saved-state holder and onDestroy clears it; componentManager creates the manager on first use.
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

public abstract class Hilt_ElreNorActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread taking the unlocked null check in componentManager sees a fully
   * assigned reference.
   */
  public volatile ActivityComponentManager component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ElreNorActivity() {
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
    // The flag is set before injecting, so a repeated context callback does nothing; nothing in
    // this class resets it.
    if (!injected) {
      injected = true;
      ((ElreNorActivityInjector) generatedComponent()).injectElreNorActivity(UnsafeCasts.<ElreNorActivity>unsafeCast(this));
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

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }
}
