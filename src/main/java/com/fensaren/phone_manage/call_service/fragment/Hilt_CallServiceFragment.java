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

import jg.f_2;

import mg.d_2;
import mg.e_2;

public abstract class Hilt_CallServiceFragment extends BaseFragment implements mg.c {
   public ContextWrapper contextWrapper;
   public boolean contextInitialized = false;
   public volatile f_2 componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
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
      return ig.a_2.b(this, super.getDefaultViewModelProviderFactory());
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
      return inflater.cloneInContext(f_2.c(inflater, this));
   }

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

   public f_2 createComponentManager() {
      return new f_2(this);
   }

   // Wraps the host context once, on first use.
   public final void initializeComponentContext() {
      if (this.contextWrapper == null) {
         this.contextWrapper = f_2.b(super.getContext(), this);
         this.contextInitialized = fg.a_2.a(super.getContext());
      }
   }

   public void injectFragment() {
      if (!this.injected) {
         // The Context overload's super call can also reach the Activity overload, so both paths
         // arrive here and the flag stops a second injection.
         this.injected = true;
         ((CallServiceFragmentInjector) this.generatedComponent()).injectCallServiceFragment((CallServiceFragment) e_2.a(this));
      }

   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper currentWrapper = this.contextWrapper;
      // The condition holds when nothing has been wrapped yet or when the existing wrapper's f_2.d
      // result is this same activity, so a second attach to a different activity fails it.
      d_2.c(currentWrapper == null || f_2.d(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.initializeComponentContext();
      this.injectFragment();
   }
}
