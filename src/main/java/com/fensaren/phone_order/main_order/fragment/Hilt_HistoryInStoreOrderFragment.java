/*
 * Prepares HistoryInStoreOrderFragment as it attaches. Both onAttach overloads build
 * contextWrapper from the superclass context and then call inject. inject casts the object from
 * generatedComponent to HistoryInStoreOrderFragmentInjector and hands the fragment over once.
 * getContext returns the cached wrapper instead of the raw context. onGetLayoutInflater clones the
 * inflater into the context that f_2.c produces. The component-manager object is created lazily
 * under componentLock and kept from then on.
 */
package com.fensaren.phone_order.main_order.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseFragment;

import fg.a_2;

import jg.f_2;

import mg.c;
import mg.d_2;
import mg.e_2;

public abstract class Hilt_HistoryInStoreOrderFragment extends BaseFragment implements c {
   public ContextWrapper contextWrapper;
   /**
    * Read from a_2.a in the same step that sets contextWrapper, so it can only be true once a
    * wrapper exists.
    */
   public boolean disableGetContextFix = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   private void initContext() {
      // Runs only on the first call. Later calls keep both the wrapper and the flag, even if the
      // superclass context changes.
      if (this.contextWrapper == null) {
         this.contextWrapper = f_2.b(super.getContext(), this);
         this.disableGetContextFix = a_2.a(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // With the superclass context null and the flag false, this returns null. With the flag
      // true, it returns the wrapper already cached.
      if (super.getContext() == null && !this.disableGetContextFix) {
         return null;
      } else {
         this.initContext();
         return this.contextWrapper;
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ig.a_2.b(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initContext();
      // initContext runs first, so contextWrapper is set by the time inject runs.
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      return inflater.cloneInContext(f_2.c(inflater, this));
   }

   // Double-checked locking so the component manager is created only once.
   public final f_2 getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         ((HistoryInStoreOrderFragmentInjector) this.generatedComponent()).injectHistoryInStoreOrderFragment((HistoryInStoreOrderFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // On first attach the wrapper is null and the condition is true. On a later attach it is
      // true only if f_2.d of the existing wrapper is this same activity instance, compared by
      // reference.
      d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
