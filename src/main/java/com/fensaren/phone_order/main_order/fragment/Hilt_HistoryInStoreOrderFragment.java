/*
 * Prepares HistoryInStoreOrderFragment as it attaches. Both onAttach overloads build contextWrapper
 * from the superclass context and then call inject. inject casts the object from generatedComponent
 * to HistoryInStoreOrderFragmentInjector and hands the fragment over once. getContext returns the
 * cached wrapper instead of the raw context. onGetLayoutInflater clones the inflater into the
 * context that FragmentComponentManager.createContextWrapper produces. The component-manager object
 * is created lazily under componentLock and kept from then on.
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




public abstract class Hilt_HistoryInStoreOrderFragment extends BaseFragment implements GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   /**
    * Read from FragmentGetContextFix in the same step that sets contextWrapper, so it can only be
    * true once a wrapper exists.
    */
   public boolean disableGetContextFix = false;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   private void initContext() {
      // Runs only on the first call. Later calls keep both the wrapper and the flag, even if the
      // superclass context changes.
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
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
         this.injected = true;
         ((HistoryInStoreOrderFragmentInjector) this.generatedComponent()).injectHistoryInStoreOrderFragment(UnsafeCasts.<HistoryInStoreOrderFragment>unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrappedContext = this.contextWrapper;
      // On first attach the wrapper is null and the condition is true. On a later attach it is true
      // only if FragmentComponentManager.findActivity of the existing wrapper is this same activity
      // instance, compared by reference.
      Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initContext();
      this.inject();
   }
}
