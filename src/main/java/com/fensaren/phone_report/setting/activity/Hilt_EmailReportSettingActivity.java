/*
 * Serves as the base activity for EmailReportSettingActivity: it creates a component manager
 * lazily, injects members once a context is available, and wraps the default ViewModel factory
 * through ig.a_2. The listener registered in the constructor runs inject() first. onCreate then
 * calls c() on the manager, and onDestroy calls a() after super.onDestroy(). generatedComponent()
 * must return an EmailReportSettingActivityInjector, or the cast in inject() fails.
 */
package com.fensaren.phone_report.setting.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_EmailReportSettingActivity extends GlobalNotificationActivity
    implements c {

  /** The lock guarding lazy creation of the component manager. */
  public final Object componentLock = new Object();

  /** The component manager of this activity, created lazily. */
  public volatile a_2 componentManager;

  /** Flag that indicates whether members injection has occurred. */
  public boolean injected = false;

  public Hilt_EmailReportSettingActivity() {
    super();
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initComponentManager() {
    getComponentManager().c();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2
        .a(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component manager to use in this activity.
   */
  public final a_2 getComponentManager() {
    // The unlocked read is safe to repeat because the field is volatile, and the locked recheck
    // guarantees createComponentManager() runs at most once per activity.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager for this activity.
   */
  public a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initComponentManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().a();
  }

  public void inject() {
    if (!injected) {
      // Setting the flag first makes inject() idempotent, so a second context-available callback
      // does not inject the fields again.
      injected = true;
      ((EmailReportSettingActivityInjector) generatedComponent()).inject((EmailReportSettingActivity) e_2.a(this));
    }
  }
}
