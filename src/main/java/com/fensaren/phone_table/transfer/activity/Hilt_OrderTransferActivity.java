/*
 * Prepares OrderTransferActivity for dependency injection with Hilt. The constructor registers a
 * listener so that injection runs as soon as a context is available. A lazily built component
 * manager supplies the generated component, which is cast to OrderTransferActivityInjector to
 * inject the concrete activity. onCreate and onDestroy then call into that same manager, each
 * after the superclass method.
 */
package com.fensaren.phone_table.transfer.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.e_2;

public abstract class Hilt_OrderTransferActivity extends BaseActivity implements mg.c {
   /**
    * Marked volatile so that the unlocked read in getComponentManager sees a fully built manager
    * from any thread.
    */
   public volatile a_2 componentManager;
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
      this.getComponentManager().c();
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * Double-checked locking: the outer null check skips the lock once a manager exists, and the
    * inner check under componentLock keeps two racing threads from each building one.
    */
   public final a_2 getComponentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public a_2 createComponentManager() {
      return new a_2(this);
   }

   public void injectOnContextAvailable() {
      if (!this.injected) {
         // The flag is set before the injection call, so even if that call throws, injection is
         // not attempted again.
         this.injected = true;
         ((OrderTransferActivityInjector)this.generatedComponent()).injectOrderTransferActivity((OrderTransferActivity)e_2.a(this));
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
      this.getComponentManager().a();
   }
}
