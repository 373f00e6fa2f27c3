/*
 * Abstract base that connects dependency injection to the account delete activity's lifecycle. The
 * constructor's context listener calls injectActivity, onCreate calls c() on the component manager
 * after super.onCreate, and onDestroy calls a() after super.onDestroy. One manager, created lazily
 * under componentLock, serves all of these and generatedComponent. The injected flag makes
 * injection happen once.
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

public abstract class Hilt_AccountDeleteActivity extends GlobalNotificationActivity implements c {
   /**
    * Volatile so a reader that skips the lock cannot observe a partly constructed manager.
    */
   public volatile a_2 componentManager;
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
            // The check is repeated under the lock, so only the first of several racing callers
            // creates the manager.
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
         // Set ahead of the injector call, so a second context callback or a failed first attempt
         // never injects twice.
         this.injected = true;
         ((AccountDeleteActivityInjector) this.generatedComponent()).injectAccountDeleteActivity((AccountDeleteActivity) e_2.a(this));
      }

   }
}
