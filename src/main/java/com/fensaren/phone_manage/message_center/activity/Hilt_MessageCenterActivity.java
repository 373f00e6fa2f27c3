package com.fensaren.phone_manage.message_center.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.di.util.Casts;
import app.di.util.ComponentSupplier;

import app.viewmodel_factory.ViewModelFactories;

import messagecenter.MessageCenterActivityComponent;

/**
 * Builds this activity's component lazily and injects the subclass once, when a context first
 * becomes available.
 */
public abstract class Hilt_MessageCenterActivity extends GlobalNotificationActivity implements ComponentSupplier {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MessageCenterActivity() {
    // Registered in the constructor so injection runs before code that reads injected fields.
    this.registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    // The volatile read skips the lock once the manager is set; the second check keeps it to one
    // manager if threads race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  public void inject() {
    // The flag is set first, so later calls do nothing and a failed inject is not retried.
    if (!injected) {
      injected = true;
      ((MessageCenterActivityComponent) generatedComponent()).inject((MessageCenterActivity) Casts.unsafeCast(this));
    }
  }
}
