/*
 * Gives PollService its dependencies: the component manager is built lazily once, and onCreate
 * injects the service through it before the platform's onCreate runs, so a subclass finds its
 * fields set when its own onCreate continues after the super call.
 */
package com.fensaren.data.delivery.common.service;

import android.app.Service;

import androidx.annotation.CallSuper;

import component.ServiceComponentBase;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PollService extends Service implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  /**
   * The null check is done twice, outside and then under the lock, so racing threads build only
   * one manager, and the volatile field lets every thread see the one that was built.
   */
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ServiceComponentBase) generatedComponent())
          .injectPollService((PollService) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
