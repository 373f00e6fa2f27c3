/*
 * Gives AccountActivity lazy, once-only member injection on top of GlobalNotificationActivity. The
 * constructor registers a context listener that calls inject(). inject() fetches the component
 * from the lazily created manager and passes the activity to injectAccountActivity. onCreate then
 * gives that manager's saved-state holder the view-model extras, and onDestroy clears the holder
 * after super.onDestroy. The manager is reached
 * only through componentManager, so it is built at most once per activity.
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

public abstract class Hilt_AccountActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock;
   public boolean injected;

   public Hilt_AccountActivity() {
      this.componentLock = new Object();
      this.injected = false;
      registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_AccountActivity.this.inject();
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
      // Public and not final, so a subclass can supply a different manager. componentManager
      // calls it while holding the lock, so an override runs at most once per activity through
      // that path.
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
         // The flag is set before the component call, so a second context callback returns without
         // injecting again.
         this.injected = true;
         ((AccountActivity_GeneratedInjector) this.generatedComponent()).injectAccountActivity((AccountActivity) UnsafeCasts.unsafeCast(this));
      }
   }
}
