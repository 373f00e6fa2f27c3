/*
 * Gives TableFragment its Hilt field injection. Both onAttach overloads first build
 * componentContext, the ContextWrapper from f_2.b around the host context that getContext and
 * onGetLayoutInflater then expose. They then call inject(), which passes the fragment once to the
 * component cast as TableFragmentInjector. The f_2 manager is created lazily under componentLock.
 */
package com.fensaren.phone_table.table.fragment;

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

/** Hilt base class that injects {@link TableFragment}. */
public abstract class Hilt_TableFragment extends BaseFragment implements c {
  public ContextWrapper componentContext;

  public boolean disableGetContextFix = false;

  public volatile f_2 componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context and disableGetContextFix false, null is returned. Otherwise the wrapper
    // is built on the first call, and the same cached wrapper is returned from then on.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  public f_2 createComponentManager() {
    return new f_2(this);
  }

  public final f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // The check passes on the first attach, when no wrapper exists yet, or when f_2.d of the
    // existing wrapper is this same activity.
    d_2.c(wrappedContext == null || f_2.d(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get the context returned by f_2.c rather than the plain host
    // context.
    return inflater.cloneInContext(f_2.c(inflater, this));
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = f_2.b(super.getContext(), this);
      disableGetContextFix = a_2.a(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((TableFragmentInjector) generatedComponent()).inject((TableFragment) e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }
}
