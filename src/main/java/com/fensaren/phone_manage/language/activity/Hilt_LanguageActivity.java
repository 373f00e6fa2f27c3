/*
 * Abstract base that attaches dependency injection to the language activity, building on
 * BaseActivity. A listener registered in the constructor calls injectActivity once a context
 * exists. onCreate then calls c() on the component manager, and onDestroy calls a() after the
 * superclass finishes. The lazily built manager is shared by every hook and by generatedComponent,
 * whose result is cast to LanguageActivityInjector.
 */
package com.fensaren.phone_manage.language.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import language.LanguageActivityInjector;

import mg.c;
import mg.e_2;

public abstract class Hilt_LanguageActivity extends BaseActivity implements c {
   /**
    * Volatile so the unlocked first read in getComponentManager sees a manager only after it is
    * fully constructed.
    */
   public volatile a_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public Hilt_LanguageActivity() {
      this.registerInjector();
   }

   // Injection runs as soon as the activity has a context.
   private void registerInjector() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_LanguageActivity.this.injectActivity();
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
            // Rechecked under the lock so concurrent first calls still create exactly one manager.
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
         // Flipped before the injector call, so later callbacks skip injection even when the first
         // attempt failed.
         this.injected = true;
         ((LanguageActivityInjector) this.generatedComponent()).injectLanguageActivity((LanguageActivity) e_2.a(this));
      }

   }
}
