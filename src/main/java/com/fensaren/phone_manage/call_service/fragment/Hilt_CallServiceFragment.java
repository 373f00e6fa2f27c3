/*
 * Abstract base that ties dependency injection for the call service fragment to attachment. Both
 * onAttach overloads wrap the host context once through initializeComponentContext and then call
 * injectFragment, whose flag keeps injection to one call. getContext and onGetLayoutInflater hand
 * out the wrapped context instead of the raw host one. The component manager is created lazily
 * under componentLock and shared by generatedComponent.
 */
package com.fensaren.phone_manage.call_service.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseFragment;

import app.valtalix.CallServiceFragmentInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CallServiceFragment extends BaseFragment implements GeneratedComponentManagerHolder {
   public ContextWrapper contextWrapper;
   public boolean contextInitialized = false;
   public volatile FragmentComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // With no host context, the stored wrapper is still returned if contextInitialized was set
      // true when it was built; otherwise null comes back.
      if (super.getContext() == null && !this.contextInitialized) {
         return null;
      }
      this.initializeComponentContext();
      return this.contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.initializeComponentContext();
      this.injectFragment();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // The clone is bound to a context made from this inflater and this fragment, so views
      // inflated here see that context rather than the host's own.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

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

   public FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   // Wraps the host context once, on first use.
   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void injectFragment() {
      if (!this.injected) {
         // The Context overload's super call can also reach the Activity overload, so both paths
         // arrive here and the flag stops a second injection.
         this.injected = true;
         ((CallServiceFragmentInjector) this.generatedComponent()).injectFragment((CallServiceFragment) UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper currentWrapper = this.contextWrapper;
      // The condition holds when nothing has been wrapped yet or when the existing wrapper's
      // FragmentComponentManager.findActivity result is this same activity, so a second attach to a
      // different activity fails it.
      Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.injectFragment();
   }
}
