/*
 * Abstract base that links dependency injection to the shop selection activity's lifecycle. A
 * listener added in the constructor calls injectActivity when a context arrives. onCreate then
 * calls c() on the component manager, and onDestroy calls a() after teardown. A single lazily
 * created manager backs every hook and generatedComponent, and the injected flag keeps injection
 * to one call.
 */
package com.fensaren.phone_manage.manage.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_SelectShopActivity extends GlobalNotificationActivity implements c {
   /**
    * Volatile so the lock-free first check in getComponentManager sees either null or a complete
    * manager.
    */
   public volatile a_2 componentManager;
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

   public final a_2 getComponentManager() {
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

   public a_2 createComponentManager() {
      return new a_2(this);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.injectComponent();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      this.getComponentManager().a();
   }

   public void injectActivity() {
      if (!this.injected) {
         // Marked before the injector runs, so repeated callbacks return early even if the first
         // injection failed.
         this.injected = true;
         ((SelectShopActivityInjector) this.generatedComponent()).injectSelectShopActivity((SelectShopActivity) e_2.a(this));
      }

   }
}
