/*
 * Abstract base activity that injects a SaveEditTipsPreviewActivity once, using a component that
 * componentManager creates lazily and keeps for the life of the instance. The context listener from
 * the constructor calls inject, which goes through generatedComponent. onCreate sets and
 * onDestroy clears the saved-state holder of the same component, both after the superclass step.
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

public abstract class Hilt_SaveEditTipsPreviewActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SaveEditTipsPreviewActivity() {
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SaveEditTipsPreviewActivity.this.inject();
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
        // The activity and the inherited factory go to
        // DefaultViewModelFactories.getActivityFactory, and its result is the default factory
        // ViewModelProvider uses for this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                // The inner check keeps two racing threads from both calling createComponent.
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
        // The flag makes repeated calls no-ops; it is set first, so a throwing injection is never
        // retried.
        if (!this.injected) {
            this.injected = true;
            ((SaveEditTipsPreviewActivityComponent) generatedComponent()).inject((SaveEditTipsPreviewActivity) UnsafeCasts.unsafeCast(this));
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
