/*
 * Base activity that holds a lazily created a_2 and uses it to inject the
 * ElreNorSelectProductActivity subclass at most once. Injection starts from a
 * context-available listener that the constructor registers. After super.onCreate, c() is called
 * on the a_2, and a() is called on it after super.onDestroy. The same a_2 also supplies
 * generatedComponent() and wraps the default ViewModel factory.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

public abstract class Hilt_ElreNorSelectProductActivity extends BaseActivity implements mg.c {
  /**
   * Read without the lock on the fast path, so it must stay volatile for the double-checked
   * creation to publish safely.
   */
  public volatile a_2 component;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ElreNorSelectProductActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public void inject() {
    // Both casts must hold: generatedComponent() must implement
    // ElreNorSelectProductActivityInjector, and mg.e_2.a(this) must yield a
    // ElreNorSelectProductActivity, otherwise a ClassCastException is thrown with the flag
    // already set.
    if (!injected) {
      injected = true;
      ((ElreNorSelectProductActivityInjector) generatedComponent()).injectElreNorSelectProductActivity((ElreNorSelectProductActivity) mg.e_2.a(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectActivity();
  }

  private void injectActivity() {
    getComponentManager().c();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ig.a_2.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  // Lazily creates the component manager, double-checked under the lock
  public final a_2 getComponentManager() {
    if (component == null) {
      synchronized (componentManagerLock) {
        if (component == null) {
          component = createComponentManager();
        }
      }
    }
    return component;
  }

  /**
   * Public and non-final, so a subclass can supply its own a_2; getComponentManager calls it at
   * most once per instance.
   */
  public a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    getComponentManager().a();
  }
}
