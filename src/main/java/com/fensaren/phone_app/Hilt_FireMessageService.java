/*
 * Lazily builds a Hilt component manager for a Firebase messaging service and uses its component
 * to inject the concrete FireMessageService once, in onCreate, before the superclass's onCreate
 * runs.
 */
package com.fensaren.phone_app;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import appinject.FireMessageServiceInjector;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_FireMessageService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
  public volatile ServiceComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  /**
   * Double-checked locking: the volatile field lets later callers skip the lock, and the second
   * null check under the lock ensures only one manager is created.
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
    // The flag turns every call after the first into a no-op.
    if (!injected) {
      injected = true;
      ((FireMessageServiceInjector) generatedComponent())
          .injectFireMessageService((FireMessageService) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes first so that injected fields are set before the superclass's onCreate runs.
    inject();
    super.onCreate();
  }
}
