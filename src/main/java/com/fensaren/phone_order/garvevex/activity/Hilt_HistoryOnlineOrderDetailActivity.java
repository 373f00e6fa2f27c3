/*
 * Gives HistoryOnlineOrderDetailActivity its dependencies through a base class. The constructor
 * registers a listener, and when a context becomes available that listener calls inject. inject
 * casts the object from generatedComponent to HistoryOnlineOrderDetailInjector and passes the
 * activity in; the injected flag limits this to one call. The object held in componentManager is
 * created lazily under componentLock and then reused. onCreate calls its saved-state holder set-up
 * after the superclass runs, and onDestroy calls its saved-state holder clear() after the
 * superclass runs. The ViewModel factory returned is whatever
 * DefaultViewModelFactories.getActivityFactory builds from this activity and the superclass
 * factory.
 */
package com.fensaren.phone_order.garvevex.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



public abstract class Hilt_HistoryOnlineOrderDetailActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile, so the unlocked null check in componentManager reads the latest write from
    * another thread. It stays null until the first call that needs it.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_HistoryOnlineOrderDetailActivity() {
      // Registering here, before any lifecycle callback, means subclasses never have to call
      // inject themselves.
      this.registerContextListener();
   }

   // Injects as soon as a context becomes available.
   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_HistoryOnlineOrderDetailActivity.this.inject();
         }
      });
   }

   private void initComponentManager() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      if (holder.isInvalid()) {
         holder.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   // Double-checked locking so the component manager is created only once.
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   /**
    * Not final, so a subclass can return a different instance. componentManager calls this at
    * most once per activity, because the second null check runs inside the lock.
    */
   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.initComponentManager();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }

   public void inject() {
      // The flag is set before the injector call, so a later context callback or a direct call to
      // inject does nothing.
      if (!this.injected) {
         this.injected = true;
         ((HistoryOnlineOrderDetailInjector) this.generatedComponent()).injectHistoryOnlineOrderDetailActivity(UnsafeCasts.<HistoryOnlineOrderDetailActivity>unsafeCast(this));
      }
   }
}
