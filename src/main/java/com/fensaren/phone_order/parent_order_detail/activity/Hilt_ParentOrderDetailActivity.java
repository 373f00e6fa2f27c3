/*
 * Base activity that handles dependency injection for ParentOrderDetailActivity through a
 * component manager made on demand. A listener added in the constructor calls inject once a
 * context exists. onCreate calls c on the manager and onDestroy calls a on it, each after the
 * superclass method. generatedComponent and the default view-model factory share that same
 * manager.
 */
package com.fensaren.phone_order.parent_order_detail.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_ParentOrderDetailActivity extends GlobalNotificationActivity implements c {
    public volatile a_2 componentManager;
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
     * Checks for null once without the lock as the common fast path, then again inside it, so
     * concurrent first calls create exactly one manager; volatile makes the result visible across
     * threads.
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
        // Guarded by injected so the component injects this activity only once; the cast to
        // ParentOrderDetailComponent throws ClassCastException if the component lacks that
        // interface.
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((ParentOrderDetailComponent) generatedComponent()).inject((ParentOrderDetailActivity) e_2.a(this));
    }
}
