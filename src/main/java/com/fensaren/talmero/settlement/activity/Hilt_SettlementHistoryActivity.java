/*
 * Abstract base activity that injects a SettlementHistoryActivity once, using a component that is
 * created on first request and then reused. The context listener set up in the constructor
 * triggers inject, and generatedComponent and componentManager supply the component. onCreate and
 * onDestroy set and clear its saved-state holder after their superclass calls.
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

public abstract class Hilt_SettlementHistoryActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    /**
     * Guards inject: it is set before the injection call, so repeat calls and calls after a thrown
     * injection do nothing.
     */
    public boolean injected = false;

    public Hilt_SettlementHistoryActivity() {
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettlementHistoryActivity.this.inject();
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
        // Hands the activity and the superclass's factory to
        // DefaultViewModelFactories.getActivityFactory; the returned factory becomes this
        // activity's default.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                // Second check under the lock, so only the first thread to take the lock calls
                // createComponent.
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
            this.injected = true;
            ((SettlementHistoryActivityComponent) generatedComponent()).inject((SettlementHistoryActivity) UnsafeCasts.unsafeCast(this));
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
