/*
 * Base activity that lazily creates its ActivityComponentManager, injects the MainActivity
 * subclass once when a context becomes available, and releases the component in onDestroy. It also
 * wraps the default view model factory with HiltViewModelFactory.
 */
package com.fensaren.phone_app.main.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivity extends GlobalNotificationActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the double-checked locking in getComponent publishes a fully built manager to
   * other threads.
   */
  public volatile ActivityComponentManager component;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MainActivity() {
    // Registering in the constructor lets injection happen as soon as a context is available,
    // ahead of onCreate.
    registerContextListener();
  }

  public final ActivityComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }

    return component;
  }

  /**
   * Creates the manager that holds this activity's component.
   */
  public ActivityComponentManager createComponent() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        Hilt_MainActivity.this.injectIfNeeded();
      }
    });
  }

  public void injectIfNeeded() {
    if (!injected) {
      // Marked before injecting so later calls do nothing; the generated component is cast to
      // MainActivityInjector.
      injected = true;
      ((MainActivityInjector) generatedComponent()).inject(UnsafeCasts.<MainActivity>unsafeCast(this));
    }
  }

  private void injectComponent() {
    SavedStateHandleHolder holder = getComponent().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate and makes sure the component exists.
    injectComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The manager stays cached after release; getComponent keeps returning the same instance.
    getComponent().getSavedStateHandleHolder().clear();
  }

}
