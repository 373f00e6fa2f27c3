/*
 * Base activity that injects itself once its context becomes available: the constructor registers
 * a listener that calls inject, which casts the lazily built component to ReportPrintComponent and
 * passes this activity in. The component manager is created on first use under a lock, and view
 * models get a factory that wraps the superclass default.
 */
package com.fensaren.phone_report.report_print.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.di.util.ComponentSupplier;
import app.di.util.Casts;

import app.viewmodel_factory.ViewModelFactories;

import reportprint.ReportPrintComponent;

public abstract class Hilt_ReportPrintActivity extends GlobalNotificationActivity implements ComponentSupplier {
  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject so a second context-available callback does not inject again.
   */
  public boolean injected = false;

  public Hilt_ReportPrintActivity() {
    registerOnContextAvailableListener();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.activityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked inside the lock because another thread may have created the manager while this
        // one waited.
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
      if (!injected) {
          injected = true;
          ((ReportPrintComponent) generatedComponent())
                  .inject(Casts.unsafeCast(this));
      }
  }
}
