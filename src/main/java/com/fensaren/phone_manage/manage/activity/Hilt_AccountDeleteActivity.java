/*
 * Abstract base that connects dependency injection to the account delete activity's lifecycle. The
 * constructor's context listener calls injectActivity, onCreate gives the component manager's
 * saved-state holder the view-model extras after super.onCreate, and onDestroy clears the holder
 * after super.onDestroy. One manager, created lazily
 * under componentLock, serves all of these and generatedComponent. The injected flag makes
 * injection happen once.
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



public abstract class Hilt_AccountDeleteActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so a reader that skips the lock cannot observe a partly constructed manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_AccountDeleteActivity() {
      this.registerInjector();
   }

   // Injection runs as soon as the activity has a context.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_AccountDeleteActivity.this.injectActivity();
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
            // The check is repeated under the lock, so only the first of several racing callers
            // creates the manager.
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
         // Set ahead of the injector call, so a second context callback or a failed first attempt
         // never injects twice.
         this.injected = true;
         ((AccountDeleteActivityInjector) this.generatedComponent()).injectAccountDeleteActivity((AccountDeleteActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
