/*
 * Injects dependencies into the third delivery-setting screen. The constructor registers a
 * listener, so that once the activity has a context, inject() gets the component from a lazily
 * built ActivityComponentManager and passes this instance, cast to ThirdDeliverySettingActivity,
 * to injectActivity. generatedComponent() uses the same manager, and the default ViewModel factory
 * is wrapped so ViewModels can also come from that component.
 */
package com.fensaren.phone_manage.delivery_setting.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.delivery.ThirdDeliverySettingInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;


public abstract class Hilt_ThirdDeliverySettingActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  /**
   * The listener is registered in the constructor, before any lifecycle callback, so injection
   * runs as soon as a context becomes available.
   */
  public Hilt_ThirdDeliverySettingActivity() {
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
   * Double-checked locking: the volatile field lets later calls skip the lock, and the second null
   * test inside it stops two threads each creating a manager.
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
    // The flag is set before the injector call, so repeated context callbacks return without
    // injecting again.
    if (!injected) {
      injected = true;
      ((ThirdDeliverySettingInjector) generatedComponent()).injectActivity((ThirdDeliverySettingActivity) UnsafeCasts.unsafeCast(this));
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
