/*
 * Base activity that handles dependency injection for ParentOrderDetailActivity through a
 * component manager made on demand. A listener added in the constructor calls inject once a
 * context exists. onCreate calls c on the manager and onDestroy calls a on it, each after the
 * superclass method. generatedComponent and the default view-model factory share that same
 * manager.
 */
package com.fensaren.phone_order.parent_order_detail.activity;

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



public abstract class Hilt_ParentOrderDetailActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_ParentOrderDetailActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ParentOrderDetailActivity.this.inject();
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
     * Checks for null once without the lock as the common fast path, then again inside it, so
     * concurrent first calls create exactly one manager; volatile makes the result visible across
     * threads.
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
        // Guarded by injected so the component injects this activity only once; the cast to
        // ParentOrderDetailComponent throws ClassCastException if the component lacks that
        // interface.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ParentOrderDetailComponent) generatedComponent()).inject(UnsafeCasts.<ParentOrderDetailActivity>unsafeCast(this));
    }
}
