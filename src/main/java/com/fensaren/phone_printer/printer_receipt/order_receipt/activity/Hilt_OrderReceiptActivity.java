/*
 * Base activity for OrderReceiptActivity that lazily builds one a_2, tied to this instance, and
 * injects the subclass once. The injection is triggered from a context-available listener
 * registered in the constructor. onCreate calls c() and onDestroy calls a() on the same a_2, and
 * the ViewModel factory is wrapped through it.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

public abstract class Hilt_OrderReceiptActivity extends BaseActivity implements mg.c {
  /**
   * Volatile because getComponentManager checks it outside the lock; the lock object then
   * guarantees that only one a_2 is built.
   */
  public volatile a_2 component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_OrderReceiptActivity() {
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
    // At most one injection per instance: the flag is set before the call, so even if the
    // injection throws, it is not retried.
    if (!injected) {
      injected = true;
      ((OrderReceiptActivityInjector) generatedComponent()).injectOrderReceiptActivity((OrderReceiptActivity) mg.e_2.a(this));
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
    // Runs after super.onDestroy; if the a_2 was never created, this call creates one only to call
    // a() on it.
    super.onDestroy();
    getComponentManager().a();
  }
}
