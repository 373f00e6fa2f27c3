/*
 * Gives TableDetailActivity its Hilt field injection and ties a lazily created
 * ActivityComponentManager to the activity lifecycle. The constructor's context-available listener
 * calls inject(), which passes the activity once to the component cast as
 * TableDetailActivityInjector. Every other member reaches the ActivityComponentManager through
 * componentManager, setting up the saved-state holder after super.onCreate and clear() after
 * super.onDestroy.
 */
package com.fensaren.phone_table.table_detail.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



/** Hilt base class that injects {@link TableDetailActivity}. */
public abstract class Hilt_TableDetailActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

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
    SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
       holder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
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
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((TableDetailActivityInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.<TableDetailActivity>unsafeCast(this));
    }
  }
}
