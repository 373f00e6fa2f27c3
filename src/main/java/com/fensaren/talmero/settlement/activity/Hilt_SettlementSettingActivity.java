/*
 * Abstract base activity that injects a SettlementSettingActivity once, through a component created
 * lazily and cached in component. Injection starts from the listener the constructor registers.
 * onCreate sets and onDestroy clears the cached component's saved-state holder after the superclass
 * runs, and the default ViewModel factory comes from DefaultViewModelFactories.getActivityFactory.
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

public abstract class Hilt_SettlementSettingActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Read without the lock first, so it is volatile to make another thread's assignment visible.
     */
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SettlementSettingActivity() {
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettlementSettingActivity.this.inject();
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
                // Double check: after waiting on componentLock, a thread reuses the component
                // instead of calling createComponent again.
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!this.injected) {
            // inject does nothing once this is true; it is set before the cast call, which needs
            // the component to implement SettlementSettingActivityComponent.
            this.injected = true;
            ((SettlementSettingActivityComponent) generatedComponent()).inject((SettlementSettingActivity) UnsafeCasts.unsafeCast(this));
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
