/*
 * Base class for ZalbeRaModifyActivity that wires injection and lifecycle calls to a
 * shared component manager. A context-available listener added in the constructor triggers
 * injectActivity, which injects through the component cast to
 * ZalbeRaModifyActivityInjector. onCreate and onDestroy set and clear the manager's saved-state
 * holder only after the superclass has run, and generatedComponent() forwards to the same manager.
 */
package com.fensaren.phone_manage.payment_terminal;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;



public abstract class Hilt_ZalbeRaModifyActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_ZalbeRaModifyActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ZalbeRaModifyActivity.this.injectActivity();
            }
        });
    }

    private void initializeComponent() {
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
     * The second null check under componentManagerLock stops two threads from each creating a
     * manager.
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
        // This method is public and not final, so a subclass may supply a different manager.
        // componentManager calls it at most once per object.
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        // The result of UnsafeCasts.unsafeCast(this) is cast to ZalbeRaModifyActivity, so any other
        // type throws ClassCastException.
        if (!this.injected) {
            this.injected = true;
            ((ZalbeRaModifyActivityInjector) generatedComponent()).inject((ZalbeRaModifyActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initializeComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.componentManager().getSavedStateHandleHolder().clear();
    }
}
