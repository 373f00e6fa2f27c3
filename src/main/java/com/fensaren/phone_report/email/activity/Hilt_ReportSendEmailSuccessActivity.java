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

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_ReportSendEmailSuccessActivity extends GlobalNotificationActivity implements c {
  /**
   * Volatile for the double-checked locking below; without it a racing thread could see a
   * half-built holder.
   */
  public volatile a_2 component;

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
    this.getComponentManager().c();
  }

  @Override
  public final Object generatedComponent() {
    // The result must implement ReportSendEmailSuccessInjector, or the cast in injectActivity
    // fails.
    return this.getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public final a_2 getComponentManager() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.getComponentManager().a();
  }

  public void injectActivity() {
    // This guard keeps injection to one run per activity instance.
    if (!injected) {
      injected = true;
      ((ReportSendEmailSuccessInjector) this.generatedComponent()).inject((ReportSendEmailSuccessActivity) e_2.a(this));
    }
  }
}
