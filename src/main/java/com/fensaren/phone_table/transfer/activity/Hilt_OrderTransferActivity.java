/*
 * Prepares OrderTransferActivity for dependency injection with Hilt. The constructor registers a
 * listener so that injection runs as soon as a context is available. A lazily built component
 * manager supplies the generated component, which is cast to OrderTransferActivityInjector to
 * inject the concrete activity. onCreate and onDestroy then call into that same manager, each
 * after the superclass method.
 */
package com.fensaren.phone_table.transfer.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;



public abstract class Hilt_OrderTransferActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
   /**
    * Marked volatile so that the unlocked read in componentManager sees a fully built manager
    * from any thread.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Stops a second context-available callback from injecting the activity twice.
    */
   public boolean injected = false;

   public Hilt_OrderTransferActivity() {
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_OrderTransferActivity.this.injectOnContextAvailable();
         }
      });
   }

   private void injectActivity() {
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

   /**
    * Double-checked locking: the outer null check skips the lock once a manager exists, and the
    * inner check under componentLock keeps two racing threads from each building one.
    */
   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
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

   public void injectOnContextAvailable() {
      if (!this.injected) {
         // The flag is set before the injection call, so even if that call throws, injection is
         // not attempted again.
         this.injected = true;
         ((OrderTransferActivityInjector)this.generatedComponent()).injectOrderTransferActivity(UnsafeCasts.<OrderTransferActivity>unsafeCast(this));
      }
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectActivity();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Runs after super.onDestroy, so the manager is used once the base class has finished its
      // own teardown.
      this.componentManager().getSavedStateHandleHolder().clear();
   }
}
