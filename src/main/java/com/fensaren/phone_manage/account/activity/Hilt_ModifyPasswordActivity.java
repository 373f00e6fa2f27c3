/*
 * Provides ModifyPasswordActivity with once-only member injection while extending
 * GlobalNotificationActivity. A listener registered in the constructor calls inject() when the
 * context becomes available. inject() casts the manager's component to
 * ModifyPasswordActivityComponent and hands it the activity. The component manager is created on
 * first use and shared by inject, by onCreate (which gives its saved-state holder the view-model
 * extras after super.onCreate) and by onDestroy (which clears the holder after super.onDestroy).
 */
package com.fensaren.phone_manage.account.activity;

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

public abstract class Hilt_ModifyPasswordActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that the unlocked null check in componentManager never returns a manager that
    * another thread has only partly constructed.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock;
   public boolean injected;

   public Hilt_ModifyPasswordActivity() {
      this.componentLock = new Object();
      this.injected = false;
      registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ModifyPasswordActivity.this.inject();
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
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Passes this activity and the superclass's default factory to getActivityFactory, so any
      // ViewModel lookup through the default factory goes through that call.
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   // Lazily creates the component manager using double-checked locking.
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

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectOnCreate();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.componentManager().getSavedStateHandleHolder().clear();
   }

   // Performs member injection only once.
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((ModifyPasswordActivityComponent) this.generatedComponent()).inject((ModifyPasswordActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
