/*
 * Base activity that performs dependency injection for OpenPriceDishConfirmActivity using a
 * component manager created on first use. Injection is triggered from a context-available listener
 * added in the constructor. onCreate calls c on the manager after the superclass runs, and
 * onDestroy likewise calls a on it. The view-model factory and generatedComponent both route
 * through componentManager, so they share that manager.
 */
package com.fensaren.phone_order.open_price.activity;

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



public abstract class Hilt_OpenPriceDishConfirmActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_OpenPriceDishConfirmActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_OpenPriceDishConfirmActivity.this.inject();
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
     * Only the first caller, under componentManagerLock, creates the manager; the volatile write
     * lets later callers on any thread see it without taking the lock.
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
        // Returns early after the first call, so a repeated listener callback does not inject
        // twice; the component must implement OpenPriceDishConfirmComponent or the cast throws.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((OpenPriceDishConfirmComponent) generatedComponent()).inject(UnsafeCasts.<OpenPriceDishConfirmActivity>unsafeCast(this));
    }
}
