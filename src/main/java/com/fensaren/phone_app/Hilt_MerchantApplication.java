/*
 * Base application that builds its dependency component through an ApplicationComponentManager and
 * injects the MerchantApplication subclass once, at the start of onCreate.
 */
package com.fensaren.phone_app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import di.MerchantApplicationComponent;

public abstract class Hilt_MerchantApplication extends Application implements GeneratedComponentManagerHolder {

  public boolean injected = false;

  /**
   * The supplier builds the component with an ApplicationContextModule that wraps this
   * application; generatedComponent asks the manager for it.
   */
  public final ApplicationComponentManager componentManagerState = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return AppComponent.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_MerchantApplication.this))
              .build();
    }
  });

  public void injectIfNeeded() {
    // The flag is set before injecting, so repeated calls inject at most once.
    if (!injected) {
      injected = true;
      ((MerchantApplicationComponent)generatedComponent()).inject(UnsafeCasts.<MerchantApplication>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerState().generatedComponent();
  }

  @Override
  public GeneratedComponentManager<?> componentManager() {
    return getComponentManagerState();
  }

  public final ApplicationComponentManager getComponentManagerState() {
    return componentManagerState;
  }


  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are ready for any code that runs
    // inside it.
    injectIfNeeded();
    super.onCreate();
  }

}
