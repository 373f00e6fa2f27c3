/*
 * Base application that builds its dependency component through a LazyComponentManager and injects
 * the MerchantApplication subclass once, at the start of onCreate.
 */
package com.fensaren.phone_app;

import android.app.Application;

import androidx.annotation.CallSuper;

import di.MerchantApplicationComponent;

import managers.ComponentSupplier;
import managers.LazyComponentManager;

import modules.ApplicationContextModule;

import components.ComponentHolder;
import components.ComponentManager;
import components.UnsafeCasts;

public abstract class Hilt_MerchantApplication extends Application implements ComponentHolder {

  public boolean injected = false;

  /**
   * The supplier builds the component with an ApplicationContextModule that wraps this
   * application; generatedComponent asks the manager for it.
   */
  public final LazyComponentManager componentManagerState = new LazyComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_MerchantApplication.this))
              .build();
    }
  });

  public void injectIfNeeded() {
    // The flag is set before injecting, so repeated calls inject at most once.
    if (!injected) {
      injected = true;
      ((MerchantApplicationComponent)generatedComponent()).inject(UnsafeCasts.<MerchantApplication>cast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManagerState().generatedComponent();
  }

  public ComponentManager componentManager() {
    return getComponentManagerState();
  }

  public final LazyComponentManager getComponentManagerState() {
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
