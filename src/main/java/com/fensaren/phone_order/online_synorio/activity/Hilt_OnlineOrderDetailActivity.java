/*
 * Base activity that injects dependencies into OnlineOrderDetailActivity through one lazily
 * created component manager. The constructor registers a listener so inject runs when a context
 * becomes available. onCreate then calls c on the manager, and onDestroy calls a on it after the
 * superclass finishes. generatedComponent and the default view-model factory both reach the same
 * manager, so each activity instance uses a single one.
 */
package com.fensaren.phone_order.online_synorio.activity;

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



public abstract class Hilt_OnlineOrderDetailActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;
    public boolean injected;

    public Hilt_OnlineOrderDetailActivity() {
        this.componentManagerLock = new Object();
        this.injected = false;
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_OnlineOrderDetailActivity.this.inject();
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
     * Double-checked locking: the volatile field publishes a manager built under the lock, and the
     * inner null check stops two racing callers from each calling createComponentManager.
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
        // The flag keeps injection to one run per activity; the cast below throws
        // ClassCastException if the component is not an OnlineOrderDetailComponent.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((OnlineOrderDetailComponent) generatedComponent()).inject(UnsafeCasts.<OnlineOrderDetailActivity>unsafeCast(this));
    }
}
