/*
 * Base activity for OrderReceiptActivity that lazily builds one ActivityComponentManager, tied to this instance, and
 * injects the subclass once. The injection is triggered from a context-available listener
 * registered in the constructor. onCreate sets up the manager's saved-state holder and onDestroy
 * clears it, and the ViewModel factory is wrapped through it.
 */
package com.fensaren.phone_printer.printer_receipt.order_receipt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OrderReceiptActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile because componentManager checks it outside the lock; the lock object then
   * guarantees that only one ActivityComponentManager is built.
   */
  public volatile ActivityComponentManager component;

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
      ((OrderReceiptActivityInjector) generatedComponent()).injectOrderReceiptActivity(UnsafeCasts.<OrderReceiptActivity>unsafeCast(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectActivity();
  }

  private void injectActivity() {
    SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Lazily creates the component manager, double-checked under the lock
  @Override
  public final ActivityComponentManager componentManager() {
    if (component == null) {
      synchronized (componentManagerLock) {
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
  public void onDestroy() {
    // Runs after super.onDestroy; if the manager was never created, this call creates one only to
    // clear its holder.
    super.onDestroy();
    componentManager().getSavedStateHandleHolder().clear();
  }
}
