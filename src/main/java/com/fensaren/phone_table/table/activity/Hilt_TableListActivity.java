/*
 * Gives TableListActivity its Hilt field injection and ties a lazily created a_2 to the activity
 * lifecycle. A context-available listener registered in the constructor calls inject(), which
 * casts generatedComponent() to TableListActivityInjector and passes the activity in. onCreate
 * calls c() on the a_2 after super.onCreate, and onDestroy calls a() after super.onDestroy.
 */
package com.fensaren.phone_table.table.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.e_2;

/** Hilt base class that injects {@link TableListActivity}. */
public abstract class Hilt_TableListActivity extends GlobalNotificationActivity implements
    mg.c {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public Hilt_TableListActivity() {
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

  /**
   * Public and not final, so a subclass can supply its own a_2, while the final
   * getComponentManager keeps the rule that it is created only once.
   */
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
    // Setting the flag first means only the first call injects; later calls, including re-entrant
    // ones, return at once.
    if (!injected) {
      injected = true;
      ((TableListActivityInjector) generatedComponent()).inject((TableListActivity) e_2.a(this));
    }
  }
}
