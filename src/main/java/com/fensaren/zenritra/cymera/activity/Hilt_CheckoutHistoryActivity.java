/*
 * Gives CheckoutHistoryActivity a single component manager, built lazily behind a volatile field
 * and a lock, and injects the activity through it the first time a context is available. The
 * constructor only registers the listener. inject runs from that callback, and onCreate and
 * onDestroy reach the manager after their superclass calls, so all three share the instance
 * getComponentManager returns.
 */
package com.fensaren.zenritra.cymera.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_CheckoutHistoryActivity extends BaseActivity implements c {

    public volatile a_2 componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_CheckoutHistoryActivity() {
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

    private void initComponentManager() {
        getComponentManager().c();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        // Superclass teardown runs first, and getComponentManager creates a manager here if none
        // existed yet.
        super.onDestroy();
        getComponentManager().a();
    }

    public void inject() {
        // The flag flips before generatedComponent() is cast to
        // CheckoutHistoryActivity_GeneratedInjector, so a second callback does nothing. A
        // component that does not implement that interface fails with ClassCastException.
        if (!injected) {
            injected = true;
            ((CheckoutHistoryActivity_GeneratedInjector) generatedComponent()).inject((CheckoutHistoryActivity) e_2.a(this));
        }
    }
}
