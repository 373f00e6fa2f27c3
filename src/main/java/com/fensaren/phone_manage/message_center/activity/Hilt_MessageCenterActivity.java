/*
 * Supplies Hilt dependency injection for MessageCenterActivity. The constructor registers a
 * listener that calls inject() once the activity has a context. inject() takes the component from
 * a lazily created ActivityComponentManager and injects the activity. The default ViewModel
 * factory is wrapped so Hilt can supply ViewModels.
 */
package com.fensaren.phone_manage.message_center.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;



import messagecenter.MessageCenterActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MessageCenterActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  /**
   * Registering here means injection runs as soon as a context becomes available.
   */
  public Hilt_MessageCenterActivity() {
    this.registerContextListener();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory rather than replacing it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Double-checked locking: the volatile field is read without the lock, then checked again under
   * componentLock, so concurrent first callers end up sharing one manager.
   */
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
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  public void inject() {
    // The flag turns repeat calls into no-ops. The cast assumes this instance is a
    // MessageCenterActivity.
    if (!injected) {
      injected = true;
      ((MessageCenterActivityComponent) generatedComponent()).inject((MessageCenterActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
