/*
 * Gives SearchTableActivity its Hilt field injection and ties a lazily created a_2 to the activity
 * lifecycle. The constructor's context-available listener calls inject(), which hands the activity
 * to the component cast as SearchTableActivityInjector. Every other member reaches the a_2 through
 * getComponentManager, calling c() after super.onCreate and a() after super.onDestroy.
 */
package com.fensaren.phone_table.table.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.e_2;

/** Hilt base class that injects {@link SearchTableActivity}. */
public abstract class Hilt_SearchTableActivity extends GlobalNotificationActivity
    implements mg.c {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public Hilt_SearchTableActivity() {
    super();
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
      // Double-checked creation: the volatile field plus this lock mean createComponentManager
      // runs at most once, even when several threads make the first call together.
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
    if (!injected) {
      // The flag is set before injecting, so a second call from the listener or a re-entrant call
      // does nothing, and an injection that throws is not retried.
      injected = true;
      ((SearchTableActivityInjector) generatedComponent()).inject((SearchTableActivity) e_2.a(this));
    }
  }
}
