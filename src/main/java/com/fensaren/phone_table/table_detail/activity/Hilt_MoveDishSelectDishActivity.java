/*
 * Gives MoveDishSelectDishActivity its Hilt field injection and ties a lazily created a_2 to the
 * activity lifecycle. A listener registered in the constructor runs inject() once the context is
 * available, passing the activity to the component cast as MoveDishSelectDishActivityInjector. The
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

/** Hilt base class that injects {@link MoveDishSelectDishActivity}. */
public abstract class Hilt_MoveDishSelectDishActivity extends BaseActivity implements c {
  public volatile a_2 componentManager;

  public final Object componentLock = new Object();

  public Hilt_MoveDishSelectDishActivity() {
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
    // The unlocked read keeps later calls cheap. The second check inside componentLock stops two
    // threads that both saw null from creating two managers.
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
    // The superclass factory and this activity go to ig.a_2.a, and its result becomes the default
    // factory for this activity's view models.
    return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((MoveDishSelectDishActivityInjector) generatedComponent()).inject((MoveDishSelectDishActivity) mg.e_2.a(this));
    }
  }
}
