/*
 * Base activity that lazily builds one a_2 per instance and uses it to inject the
 * ElreNorActivity subclass at most once. The constructor registers a context-available
 * listener, so inject() runs when the activity receives its context. onCreate later calls c() and
 * onDestroy calls a() on that same a_2, which getComponentManager creates on first use.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

public abstract class Hilt_ElreNorActivity extends BaseActivity implements mg.c {
  /**
   * Volatile so that a thread taking the unlocked null check in getComponentManager sees a fully
   * assigned reference.
   */
  public volatile a_2 component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ElreNorActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    // The flag is set before injecting, so a repeated context callback does nothing; nothing in
    // this class resets it.
    if (!injected) {
      injected = true;
      ((ElreNorActivityInjector) generatedComponent()).injectElreNorActivity((ElreNorActivity) mg.e_2.a(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectActivity();
  }

  private void injectActivity() {
    getComponentManager().c();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Lazily creates the component manager, double-checked under the lock
  public final a_2 getComponentManager() {
    if (component == null) {
      synchronized (componentManagerLock) {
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
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().a();
  }
}
