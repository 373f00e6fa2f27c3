/*
 * Prepares HistoryOnlineOrderFragment as it attaches. Each onAttach overload first builds
 * contextWrapper from the superclass context and then calls inject. inject casts the object from
 * generatedComponent to HistoryOnlineOrderFragmentInjector and passes the fragment in, guarded by
 * the injected flag. getContext hands out the cached wrapper, and onGetLayoutInflater clones the
 * inflater into the context from f_2.c. The component-manager object is built on first use under
 * componentLock and then reused.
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

public abstract class Hilt_HistoryOnlineOrderFragment extends BaseFragment implements c {
   public ContextWrapper contextWrapper;
   /**
    * Can only become true inside initContext, right after contextWrapper is assigned, so a true
    * value always comes with a non-null wrapper.
    */
   public boolean disableGetContextFix = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   private void initContext() {
      // The null check makes this a one-time setup. Repeated attaches or getContext calls reuse
      // the first wrapper.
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
      // For example, after detach the superclass context is null. If the flag is false this
      // returns null; if it is true, the wrapper built earlier is returned.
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
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
      // cloneInContext returns a new inflater, so the superclass inflater is left unchanged.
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
      // Setting the flag first makes every later call a no-op, whichever onAttach overload called
      // first.
      if (!this.injected) {
         this.injected = true;
         ((HistoryOnlineOrderFragmentInjector) this.generatedComponent()).injectHistoryOnlineOrderFragment((HistoryOnlineOrderFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // Passes d_2.c a condition that holds on first attach, when there is no wrapper yet, or when
      // f_2.d of the existing wrapper is the same activity.
      d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
