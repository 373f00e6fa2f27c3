/*
 * Abstract base that links dependency injection to the shop selection activity's lifecycle. A
 * listener added in the constructor calls injectActivity when a context arrives. onCreate then
 * gives the component manager's saved-state holder the view-model extras, and onDestroy clears the
 * holder after teardown. A single lazily
 * created manager backs every hook and generatedComponent, and the injected flag keeps injection
 * to one call.
 */
package com.fensaren.phone_manage.manage.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;



public abstract class Hilt_SelectShopActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so the lock-free first check in componentManager sees either null or a complete
    * manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_SelectShopActivity() {
      this.registerInjector();
   }

   // Injection runs as soon as the activity has a context.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_SelectShopActivity.this.injectActivity();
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
            // Second null check under the lock: if two threads race here, only one creates the
            // manager.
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
         // Marked before the injector runs, so repeated callbacks return early even if the first
         // injection failed.
         this.injected = true;
         ((SelectShopActivityInjector) this.generatedComponent()).injectSelectShopActivity((SelectShopActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
