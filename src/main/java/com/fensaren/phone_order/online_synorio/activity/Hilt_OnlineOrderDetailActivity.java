/*
 * Base activity that injects dependencies into OnlineOrderDetailActivity through one lazily
 * created component manager. The constructor registers a listener so inject runs when a context
 * becomes available. onCreate then calls c on the manager, and onDestroy calls a on it after the
 * superclass finishes. generatedComponent and the default view-model factory both reach the same
 * manager, so each activity instance uses a single one.
 */
package com.fensaren.phone_order.online_synorio.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_OnlineOrderDetailActivity extends GlobalNotificationActivity implements c {
    public volatile a_2 componentManager;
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
     * Double-checked locking: the volatile field publishes a manager built under the lock, and the
     * inner null check stops two racing callers from each calling createComponentManager.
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
        // The flag keeps injection to one run per activity; the cast below throws
        // ClassCastException if the component is not an OnlineOrderDetailComponent.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((OnlineOrderDetailComponent) generatedComponent()).inject((OnlineOrderDetailActivity) e_2.a(this));
    }
}
