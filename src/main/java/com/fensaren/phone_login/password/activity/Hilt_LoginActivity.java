/*
 * Lazily builds one component manager per LoginActivity and injects the activity's members through
 * the component that manager returns. The constructor registers a context-available listener that
 * calls inject(). onCreate calls c() on the manager after super.onCreate, and onDestroy calls a()
 * on it after super.onDestroy. Every path reaches the same manager through getComponentManager, so
 * it is created at most once, under componentLock.
 */
package com.fensaren.phone_login.password.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.e_2;

public abstract class Hilt_LoginActivity extends BaseActivity implements mg.c {
   /**
    * Volatile so that a thread which sees a non-null value in the unlocked check also sees a fully
    * built manager.
    */
   public volatile a_2 componentManager;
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

   // Lazily creates the component manager using double-checked locking.
   public final a_2 getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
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

   // Performs member injection only once.
   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((LoginActivityComponent) this.generatedComponent()).inject((LoginActivity) e_2.a(this));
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
      this.getComponentManager().a();
   }
}
