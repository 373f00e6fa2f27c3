/*
 * Abstract base that ties dependency injection for the call service activity to its lifecycle. A
 * listener registered in the constructor calls injectActivity, onCreate gives the component
 * manager's saved-state holder the view-model extras after the superclass runs, and onDestroy
 * clears the holder once teardown is done. One
 * lazily built manager is shared by generatedComponent and both lifecycle hooks, and the injected
 * flag limits injection to one call per instance.
 */
package com.fensaren.phone_manage.call_service.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import callservice.CallServiceActivityInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;



public abstract class Hilt_CallServiceActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so a thread that skips the lock in componentManager still sees a fully built
    * manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_CallServiceActivity() {
      this.registerInjector();
   }

   // Injection runs as soon as the activity has a context.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_CallServiceActivity.this.injectActivity();
         }
      });
   }

   private void injectComponent() {
      SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
      if (holder.isInvalid()) {
         holder.setExtras(this.getDefaultViewModelCreationExtras());
      }
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            // The second check inside the lock means two racing first callers create only one
            // manager, and once it is set later calls never lock.
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectComponent();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }

   public void injectActivity() {
      if (!this.injected) {
         // Set before the injector runs, so a repeated context callback returns early even if the
         // first injection threw.
         this.injected = true;
         ((CallServiceActivityInjector) this.generatedComponent()).injectCallServiceActivity((CallServiceActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
