/*
 * Gives SearchTableActivity its Hilt field injection and ties a lazily created
 * ActivityComponentManager to the activity lifecycle. The constructor's context-available listener
 * calls inject(), which hands the activity to the component cast as SearchTableActivityInjector.
 * Every other member reaches the ActivityComponentManager through componentManager, setting up the
 * saved-state holder after super.onCreate and clear() after super.onDestroy.
 */
package com.fensaren.phone_table.table.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



/** Hilt base class that injects {@link SearchTableActivity}. */
public abstract class Hilt_SearchTableActivity extends GlobalNotificationActivity
    implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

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
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a second call from the listener or a re-entrant call
      // does nothing, and an injection that throws is not retried.
      injected = true;
      ((SearchTableActivityInjector) generatedComponent()).inject(UnsafeCasts.<SearchTableActivity>unsafeCast(this));
    }
  }
}
