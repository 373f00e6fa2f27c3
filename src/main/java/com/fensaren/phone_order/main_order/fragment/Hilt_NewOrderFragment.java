/*
 * Prepares NewOrderFragment as it attaches. Both onAttach overloads set up contextWrapper from the
 * superclass context and then call inject. inject casts the object from generatedComponent to
 * NewOrderFragmentInjector and passes the fragment in once. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater into the context built by f_2.c. The component-manager
 * object is created on first use under componentLock and reused after that.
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

public abstract class Hilt_NewOrderFragment extends BaseFragment implements c {
   public ContextWrapper contextWrapper;
   /**
    * Assigned only together with contextWrapper in initContext. When true, getContext keeps
    * returning the wrapper after the superclass context goes null.
    */
   public boolean disableGetContextFix = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   private void initContext() {
      // A guard so that repeated calls from getContext and both onAttach overloads build the
      // wrapper only once.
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
      // Example: once the superclass context is null and the flag is false, callers get null
      // rather than a stale wrapper.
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
      // inject comes after initContext so contextWrapper is already set.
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
         // Set before the injector call, so later calls do nothing.
         this.injected = true;
         ((NewOrderFragmentInjector) this.generatedComponent()).injectNewOrderFragment((NewOrderFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // Holds on first attach, when the wrapper is still null, or when f_2.d of the existing
      // wrapper is the same activity object.
      d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
