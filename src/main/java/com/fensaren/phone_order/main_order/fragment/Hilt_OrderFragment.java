/*
 * Prepares OrderFragment as it attaches. Each onAttach overload creates contextWrapper from the
 * superclass context and then calls inject. inject casts the object from generatedComponent to
 * OrderFragmentInjector and hands the fragment over, at most once. getContext serves the cached
 * wrapper, and onGetLayoutInflater clones the inflater into the context from f_2.c. The
 * component-manager object is created lazily under componentLock.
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

public abstract class Hilt_OrderFragment extends BaseFragment implements c {
   public ContextWrapper contextWrapper;
   /**
    * It can become true only in initContext, alongside a non-null contextWrapper, so getContext
    * never falls through to a null wrapper.
    */
   public boolean disableGetContextFix = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   private void initContext() {
      // The first call fixes both fields, and every later call keeps them.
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
      // With no superclass context and the flag false, this returns null. In every other case it
      // returns the cached wrapper.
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
      // Runs after initContext, so contextWrapper is already in place.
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
         // Set before the call, so a second attach cannot inject twice.
         this.injected = true;
         ((OrderFragmentInjector) this.generatedComponent()).injectOrderFragment((OrderFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // The condition is true on first attach, with no wrapper yet, or when f_2.d of the existing
      // wrapper is this activity instance.
      d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
