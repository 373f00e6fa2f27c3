/*
 * Base activity that injects PlaceOrderActivity through a lazily created component manager. The
 * constructor's context-available listener triggers inject. onCreate calls c on the manager and
 * onDestroy calls a on it, both after the superclass call. generatedComponent and the default
 * view-model factory both read the manager through componentManager, so one instance serves the
 * activity.
 */
package com.fensaren.phone_order.place_order.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



public abstract class Hilt_PlaceOrderActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_PlaceOrderActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PlaceOrderActivity.this.inject();
            }
        });
    }

    private void initComponent() {
        SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) {
           holder.setExtras(this.getDefaultViewModelCreationExtras());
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

    /**
     * Double-checked locking keeps creation to a single call even if several threads ask at once;
     * the field is volatile, so the lock-free read sees a fully published manager.
     */
    public final ActivityComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.componentManager().getSavedStateHandleHolder().clear();
    }

    public void inject() {
        // Once injected is true, later calls return at once; the generated component has to
        // implement PlaceOrderComponent or the cast throws.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((PlaceOrderComponent) generatedComponent()).inject(UnsafeCasts.<PlaceOrderActivity>unsafeCast(this));
    }
}
