/*
 * Gives MoveDishSelectDishActivity its Hilt field injection and ties a lazily created
 * ActivityComponentManager to the activity lifecycle. A listener registered in the constructor runs
 * inject() once the context is available, passing the activity to the component cast as
 * MoveDishSelectDishActivityInjector. The ActivityComponentManager is reached only through
 * componentManager, with the saved-state holder set-up called after super.onCreate and clear()
 * after super.onDestroy.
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

import com.fensaren.talmero.ui.base.BaseActivity;



/** Hilt base class that injects {@link MoveDishSelectDishActivity}. */
public abstract class Hilt_MoveDishSelectDishActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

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
    this.componentManager().getSavedStateHandleHolder().clear();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory and this activity go to DefaultViewModelFactories.getActivityFactory,
    // and its result becomes the default factory for this activity's view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      injected = true;
      ((MoveDishSelectDishActivityInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.<MoveDishSelectDishActivity>unsafeCast(this));
    }
  }
}
