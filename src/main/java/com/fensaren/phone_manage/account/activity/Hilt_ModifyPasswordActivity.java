/*
 * Provides ModifyPasswordActivity with once-only member injection while extending
 * GlobalNotificationActivity. A listener registered in the constructor calls inject() when the
 * context becomes available. inject() casts the manager's component to
 * ModifyPasswordActivityComponent and hands it the activity. The component manager is created on
 * first use and shared by inject, by onCreate (which calls c() after super.onCreate) and by
 * onDestroy (which calls a() after super.onDestroy).
 */
package com.fensaren.phone_manage.account.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

public abstract class Hilt_ModifyPasswordActivity extends GlobalNotificationActivity implements mg.c {
   /**
    * Volatile so that the unlocked null check in getComponentManager never returns a manager that
    * another thread has only partly constructed.
    */
   public volatile jg.a_2 componentManager;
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
      this.getComponentManager().c();
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Passes this activity and the superclass's default factory to ig.a_2.a, so any ViewModel
      // lookup through the default factory goes through that call.
      return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
   }

   // Lazily creates the component manager using double-checked locking.
   public final jg.a_2 getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public jg.a_2 createComponentManager() {
      return new jg.a_2(this);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectOnCreate();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getComponentManager().a();
   }

   // Performs member injection only once.
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((ModifyPasswordActivityComponent) this.generatedComponent()).inject((ModifyPasswordActivity) mg.e_2.a(this));
      }
   }
}
