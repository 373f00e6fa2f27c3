/*
 * Prepares NewOrderFragment as it attaches. Both onAttach overloads set up contextWrapper from the
 * superclass context and then call inject. inject casts the object from generatedComponent to
 * NewOrderFragmentInjector and passes the fragment in once. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater into the context built by
 * FragmentComponentManager.createContextWrapper. The component-manager object is created on first
 * use under componentLock and reused after that.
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




public abstract class Hilt_NewOrderFragment extends BaseFragment implements GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   /**
    * Assigned only together with contextWrapper in initContext. When true, getContext keeps
    * returning the wrapper after the superclass context goes null.
    */
   public boolean disableGetContextFix = false;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   private void initContext() {
      // A guard so that repeated calls from getContext and both onAttach overloads build the
      // wrapper only once.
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
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
      if (!this.injected) {
         // Set before the injector call, so later calls do nothing.
         this.injected = true;
         ((NewOrderFragmentInjector) this.generatedComponent()).injectNewOrderFragment(UnsafeCasts.<NewOrderFragment>unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // Holds on first attach, when the wrapper is still null, or when
      // FragmentComponentManager.findActivity of the existing wrapper is the same activity object.
      Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
