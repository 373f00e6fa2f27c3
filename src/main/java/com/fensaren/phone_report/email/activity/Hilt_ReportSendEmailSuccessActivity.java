/*
 * Base activity for the email-success screen: a context listener registered at construction
 * injects ReportSendEmailSuccessActivity once, using an injector cast from the generated
 * component. That component comes from one holder per activity, which is created lazily under a
 * lock and also called after super.onCreate and super.onDestroy. View models are built through a
 * wrapper around the superclass factory.
 */
package com.fensaren.phone_report.email.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;



public abstract class Hilt_ReportSendEmailSuccessActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile for the double-checked locking below; without it a racing thread could see a
   * half-built holder.
   */
  public volatile ActivityComponentManager component;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ReportSendEmailSuccessActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  private void initializeComponent() {
    SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
       holder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    // The result must implement ReportSendEmailSuccessInjector, or the cast in injectActivity
    // fails.
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager componentManager() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  public void injectActivity() {
    // This guard keeps injection to one run per activity instance.
    if (!injected) {
      injected = true;
      ((ReportSendEmailSuccessInjector) this.generatedComponent()).inject((ReportSendEmailSuccessActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
