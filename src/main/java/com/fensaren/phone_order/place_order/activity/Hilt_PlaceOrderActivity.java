/*
 * Base activity that injects PlaceOrderActivity through a lazily created component manager. The
 * constructor's context-available listener triggers inject. onCreate calls c on the manager and
 * onDestroy calls a on it, both after the superclass call. generatedComponent and the default
 * view-model factory both read the manager through getComponentManager, so one instance serves the
 * activity.
 */
package com.fensaren.phone_order.place_order.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_PlaceOrderActivity extends GlobalNotificationActivity implements c {
    public volatile a_2 componentManager;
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

    /**
     * Double-checked locking keeps creation to a single call even if several threads ask at once;
     * the field is volatile, so the lock-free read sees a fully published manager.
     */
    public final a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponentManager().a();
    }

    public void inject() {
        // Once injected is true, later calls return at once; the generated component has to
        // implement PlaceOrderComponent or the cast throws.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((PlaceOrderComponent) generatedComponent()).inject((PlaceOrderActivity) e_2.a(this));
    }
}
