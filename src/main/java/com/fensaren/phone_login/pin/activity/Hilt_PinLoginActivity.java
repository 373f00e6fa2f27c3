/*
 * Lazily creates one component manager per PinLoginActivity and injects the activity's members
 * through the component that manager returns. Injection is triggered by a context-available
 * listener registered in the constructor. onCreate then calls c() on the manager, and onDestroy
 * calls a() once super.onDestroy has returned. getDefaultViewModelProviderFactory passes this
 * activity and the superclass factory to ig.a_2.a and returns the result.
 */
package com.fensaren.phone_login.pin.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.e_2;

public abstract class Hilt_PinLoginActivity extends BaseActivity implements mg.c {
   public volatile a_2 componentManager;
   public final Object componentLock;
   public boolean injected;

   public Hilt_PinLoginActivity() {
      this.componentLock = new Object();
      this.injected = false;
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_PinLoginActivity.this.inject();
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
               // The second null check, made while holding componentLock, stops a thread that was
               // waiting on the lock from building another manager. This keeps creation to at most
               // once per activity.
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
         // A ClassCastException follows if the component does not implement
         // PinLoginActivityComponent.
         this.injected = true;
         ((PinLoginActivityComponent) this.generatedComponent()).inject((PinLoginActivity) e_2.a(this));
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
