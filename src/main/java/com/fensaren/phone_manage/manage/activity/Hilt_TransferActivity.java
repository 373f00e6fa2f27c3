/*
 * Hooks the transfer screen into dependency injection. A context-available listener added by the
 * constructor triggers inject(), which obtains the component through componentManager() and calls
 * injectTransferActivity with this instance. The manager is built lazily under a lock and shared
 * with generatedComponent(). getDefaultViewModelProviderFactory wraps the superclass factory so
 * ViewModels can be supplied through the component.
 */
package com.fensaren.phone_manage.manage.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;


import compose.singletons.TransferActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TransferActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Adding the listener here means inject() runs at the first point a context exists, before the
   * subclass uses injected fields.
   */
  public Hilt_TransferActivity() {
    registerOnContextAvailableListener();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * volatile plus a recheck inside the synchronized block gives one shared manager even if two
   * threads race on the first call.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // Setting the flag first makes every later call a no-op.
    if (!injected) {
      injected = true;
      ((TransferActivityComponent) generatedComponent()).injectTransferActivity((TransferActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  public final void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
