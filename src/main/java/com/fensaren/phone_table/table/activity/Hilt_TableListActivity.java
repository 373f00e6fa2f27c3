/*
 * Gives TableListActivity its Hilt field injection and ties a lazily created
 * ActivityComponentManager to the activity lifecycle. A context-available listener registered in
 * the constructor calls inject(), which casts generatedComponent() to TableListActivityInjector and
 * passes the activity in. onCreate sets up the ActivityComponentManager's saved-state holder after
 * super.onCreate, and onDestroy calls clear() after super.onDestroy.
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



/** Hilt base class that injects {@link TableListActivity}. */
public abstract class Hilt_TableListActivity extends GlobalNotificationActivity implements
    dagger.hilt.internal.GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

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
    SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
    if (holder.isInvalid()) {
       holder.setExtras(this.getDefaultViewModelCreationExtras());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Public and not final, so a subclass can supply its own ActivityComponentManager, while the
   * final componentManager keeps the rule that it is created only once.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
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
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    // Setting the flag first means only the first call injects; later calls, including re-entrant
    // ones, return at once.
    if (!injected) {
      injected = true;
      ((TableListActivityInjector) generatedComponent()).inject(UnsafeCasts.<TableListActivity>unsafeCast(this));
    }
  }
}
