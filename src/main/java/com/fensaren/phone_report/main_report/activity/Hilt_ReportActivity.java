/*
 * Base activity for the report screen that injects ReportActivity one time, when the activity
 * reports its context. A single component holder, created on first request under double-checked
 * locking, supplies the generated component used as ReportInjector. The holder is called again
 * after the superclass onCreate and onDestroy steps, and the default view-model factory is
 * wrapped, not replaced.
 */
package com.fensaren.phone_report.main_report.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_ReportActivity extends GlobalNotificationActivity implements c {
  public volatile a_2 component;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_ReportActivity() {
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
          // Only reached by the first thread to take the lock while the field is still null.
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  /**
   * Not final, so a subclass can supply another holder; getComponentManager calls it at most once
   * per instance.
   */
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
    if (!injected) {
      injected = true;
      ((ReportInjector) this.generatedComponent()).inject((ReportActivity) e_2.a(this));
    }
  }
}
