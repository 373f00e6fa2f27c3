/*
 * Gives MoveDishSelectSeatActivity its Hilt field injection and ties a lazily created a_2 to the
 * activity lifecycle. A listener registered in the constructor runs inject() once the context is
 * available, passing the activity to the component cast as MoveDishSelectSeatActivityInjector. The
 * a_2 is reached only through getComponentManager, with c() called after super.onCreate and a()
 * after super.onDestroy.
 */
package com.fensaren.phone_table.table_detail.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.c;

/** Hilt base class that injects {@link MoveDishSelectSeatActivity}. */
public abstract class Hilt_MoveDishSelectSeatActivity extends BaseActivity implements c {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public Hilt_MoveDishSelectSeatActivity() {
    super();
    // Registering in the constructor puts the listener in place before the activity gets its
    // context, so inject() runs as soon as that happens.
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void injectOnCreate() {
    getComponentManager().c();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public a_2 createComponentManager() {
    return new a_2(this);
  }

  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectOnCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().a();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    // Only the first call injects; the flag is set before the injector call, so a failing
    // injection is not retried.
    if (!injected) {
      injected = true;
      ((MoveDishSelectSeatActivityInjector) generatedComponent()).inject((MoveDishSelectSeatActivity) mg.e_2.a(this));
    }
  }
}
