/*
 * Prepares UnpaidOrderFragment as it attaches. Both onAttach overloads build contextWrapper from
 * the superclass context, then call inject. inject casts the object from generatedComponent to
 * UnpaidOrderFragmentInjector and passes the fragment in once. getContext returns the cached
 * wrapper, and onGetLayoutInflater clones the inflater into the context from f_2.c. The
 * component-manager object is made on first use under componentLock and reused.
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

public abstract class Hilt_UnpaidOrderFragment extends BaseFragment implements c {
   public ContextWrapper contextWrapper;
   /**
    * Set only in initContext, next to contextWrapper. When true, getContext returns the wrapper
    * even though the superclass context is null.
    */
   public boolean disableGetContextFix = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   private void initContext() {
      // A one-time setup. Later calls keep the first wrapper and the first flag value.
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
      // Example: after detach with the flag false, this returns null. With the flag true, it
      // returns the earlier wrapper.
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
      // Ordered after initContext so contextWrapper is set before inject runs.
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
         // Setting the flag first turns every later call into a no-op.
         this.injected = true;
         ((UnpaidOrderFragmentInjector) this.generatedComponent()).injectUnpaidOrderFragment((UnpaidOrderFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // True on first attach, while the wrapper is null, or when f_2.d maps the existing wrapper
      // to this same activity.
      d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
