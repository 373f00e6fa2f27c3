/*
 * Gives TableDetailActivity its Hilt field injection and ties a lazily created a_2 to the activity
 * lifecycle. The constructor's context-available listener calls inject(), which passes the
 * activity once to the component cast as TableDetailActivityInjector. Every other member reaches
 * the a_2 through getComponentManager, calling c() after super.onCreate and a() after
 * super.onDestroy.
 */
package com.fensaren.phone_table.table_detail.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;

/** Hilt base class that injects {@link TableDetailActivity}. */
public abstract class Hilt_TableDetailActivity extends GlobalNotificationActivity implements
    c {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public Hilt_TableDetailActivity() {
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
    // Checked twice, outside and inside componentLock, so the volatile field is written only once
    // even if several threads race on the first call.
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
    // super.onDestroy runs first. The manager is then fetched through the getter, which creates it
    // if it has never been used.
    getComponentManager().a();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((TableDetailActivityInjector) generatedComponent()).inject((TableDetailActivity) mg.e_2.a(this));
    }
  }
}
