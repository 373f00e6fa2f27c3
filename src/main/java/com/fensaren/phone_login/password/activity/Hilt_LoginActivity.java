/*
 * Lazily builds one component manager per LoginActivity and injects the activity's members through
 * the component that manager returns. The constructor registers a context-available listener that
 * calls inject(). onCreate sets up the manager's saved-state holder after super.onCreate, and
 * onDestroy clears it after super.onDestroy. Every path reaches the same manager through
 * componentManager, so it is created at most once, under componentLock.
 */
package com.fensaren.phone_login.password.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginActivity extends BaseActivity implements GeneratedComponentManagerHolder {
   /**
    * Volatile so that a thread which sees a non-null value in the unlocked check also sees a fully
    * built manager.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock;
   /**
    * Set to true before the component call, so a repeated context callback or a direct call to
    * inject() returns without injecting a second time.
    */
   public boolean injected;

   public Hilt_LoginActivity() {
      this.componentLock = new Object();
      this.injected = false;
      registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_LoginActivity.this.inject();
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
   @Override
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

   // Performs member injection only once.
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((LoginActivityComponent) this.generatedComponent()).inject(UnsafeCasts.<LoginActivity>unsafeCast(this));
      }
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
}
