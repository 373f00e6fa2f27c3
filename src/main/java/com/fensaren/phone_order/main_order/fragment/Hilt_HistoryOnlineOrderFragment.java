/*
 * Prepares HistoryOnlineOrderFragment as it attaches. Each onAttach overload first builds
 * contextWrapper from the superclass context and then calls inject. inject casts the object from
 * generatedComponent to HistoryOnlineOrderFragmentInjector and passes the fragment in, guarded by
 * the injected flag. getContext hands out the cached wrapper, and onGetLayoutInflater clones the
 * inflater into the context from FragmentComponentManager.createContextWrapper. The
 * component-manager object is built on first use under componentLock and then reused.
 */
package com.fensaren.phone_order.main_order.fragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseFragment;




public abstract class Hilt_HistoryOnlineOrderFragment extends BaseFragment implements GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   /**
    * Can only become true inside initContext, right after contextWrapper is assigned, so a true
    * value always comes with a non-null wrapper.
    */
   public boolean disableGetContextFix = false;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   private void initContext() {
      // The null check makes this a one-time setup. Repeated attaches or getContext calls reuse
      // the first wrapper.
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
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
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   // Double-checked locking so the component manager is created only once.
   public final FragmentComponentManager componentManager() {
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
         ((HistoryOnlineOrderFragmentInjector) this.generatedComponent()).injectHistoryOnlineOrderFragment(UnsafeCasts.<HistoryOnlineOrderFragment>unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // Passes Preconditions.checkState a condition that holds on first attach, when there is no
      // wrapper yet, or when FragmentComponentManager.findActivity of the existing wrapper is the
      // same activity.
      Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
