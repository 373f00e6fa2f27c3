/*
 * Wires dependency injection into the payment integration screen. When the activity's context
 * becomes available, the listener added in the constructor calls inject(). inject() fetches the
 * component from a lazily created ActivityComponentManager, casts it to
 * PaymentIntegrationActivityComponent and hands it this instance as a PaymentIntegrationActivity.
 * The default ViewModel factory is routed through the same activity so injected ViewModels can be
 * produced.
 */
package com.fensaren.phone_manage.manage.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;


import compose.singletons.PaymentIntegrationActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PaymentIntegrationActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * Registering during construction guarantees the callback exists before the context arrives,
   * which is when injection must happen.
   */
  public Hilt_PaymentIntegrationActivity() {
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
   * The manager is created once: the unlocked null check keeps the common path cheap, and the
   * locked recheck prevents a duplicate manager under concurrent first calls.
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
    // Guarded by the injected flag so a second onContextAvailable call does not inject the fields
    // twice.
    if (!injected) {
      injected = true;
      ((PaymentIntegrationActivityComponent) generatedComponent()).injectPaymentIntegrationActivity((PaymentIntegrationActivity) UnsafeCasts.unsafeCast(this));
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
