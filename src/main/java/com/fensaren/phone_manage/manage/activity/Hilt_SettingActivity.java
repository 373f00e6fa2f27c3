/*
 * Abstract base that hooks dependency injection into the settings activity's lifecycle. The
 * constructor registers a context listener that calls injectActivity. onCreate then gives the
 * component manager's saved-state holder the view-model extras, and onDestroy clears the holder
 * once the superclass is done. The manager is
 * created on first request and shared by every hook and by generatedComponent, while the injected
 * flag allows one injection.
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



public abstract class Hilt_SettingActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so threads reading it without the lock see only a fully built manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_SettingActivity() {
      this.registerInjector();
   }

   // Injection runs as soon as the activity has a context.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_SettingActivity.this.injectActivity();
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
            // Repeated inside the lock so concurrent first callers end up sharing a single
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
         // Set before calling the injector, so any later context callback returns at once, even
         // after a failed attempt.
         this.injected = true;
         ((SettingActivityInjector) this.generatedComponent()).injectSettingActivity((SettingActivity) UnsafeCasts.unsafeCast(this));
      }

   }
}
