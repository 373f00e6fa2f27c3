/*
 * Gives CheckoutHistoryActivity a single component manager, built lazily behind a volatile field
 * and a lock, and injects the activity through it the first time a context is available. The
 * constructor only registers the listener. inject runs from that callback, and onCreate and
 * onDestroy reach the manager after their superclass calls, so all three share the instance
 * componentManager returns.
 */
package com.fensaren.zenritra.cymera.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CheckoutHistoryActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;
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
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) {
            holder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        // Superclass teardown runs first, and componentManager creates a manager here if none
        // existed yet.
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }

    public void inject() {
        // The flag flips before generatedComponent() is cast to
        // CheckoutHistoryActivity_GeneratedInjector, so a second callback does nothing. A
        // component that does not implement that interface fails with ClassCastException.
        if (!injected) {
            injected = true;
            ((CheckoutHistoryActivity_GeneratedInjector) generatedComponent()).inject((CheckoutHistoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
