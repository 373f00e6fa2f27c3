/*
 * Abstract base activity that injects a SettlementActivity at most once via a lazily created
 * component. inject reaches the component through generatedComponent, which makes componentManager
 * build it under componentLock on first use. Its saved-state holder is set in onCreate and cleared
 * in onDestroy, each only after the super call has returned.
 */
package com.fensaren.talmero.settlement.activity;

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

public abstract class Hilt_SettlementActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile because componentManager reads it outside the lock.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SettlementActivity() {
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettlementActivity.this.inject();
            }
        });
    }

    private void initComponent() {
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
        if (this.component == null) {
            synchronized (this.componentLock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    /**
     * Public and not final, so a subclass can supply another component; componentManager calls it
     * only while component is still null, under componentLock.
     */
    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // Marked before the call below, whose component must implement
            // SettlementActivityComponent or the cast throws ClassCastException.
            this.injected = true;
            ((SettlementActivityComponent) generatedComponent()).inject((SettlementActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }
}
