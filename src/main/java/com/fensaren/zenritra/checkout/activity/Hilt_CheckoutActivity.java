/*
 * Supplies CheckoutActivity with a component manager created on first demand behind a lock, and
 * injects the activity through it at most once. The listener is registered in the constructor, and
 * ComponentActivity dispatches context availability during onCreate, so inject runs before
 * subclass onCreate code that follows the super call. initComponentManager then reaches the
 * manager after super.onCreate, and onDestroy does so after super.onDestroy.
 */
package com.fensaren.zenritra.checkout.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_CheckoutActivity extends GlobalNotificationActivity implements c {

    public volatile a_2 componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_CheckoutActivity() {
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
        // The superclass default factory and this activity go through ig.a_2.a, and its result
        // becomes the factory for default view-model lookups.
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

    /**
     * Called at most once per instance, from inside the lock in getComponentManager; an override
     * changes the manager every later call sees.
     */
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
        super.onDestroy();
        getComponentManager().a();
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((CheckoutActivity_GeneratedInjector) generatedComponent()).inject((CheckoutActivity) e_2.a(this));
        }
    }
}
