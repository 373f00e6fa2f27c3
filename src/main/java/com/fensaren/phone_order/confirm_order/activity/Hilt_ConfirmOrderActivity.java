/*
 * Injects ConfirmOrderActivity, which builds on GlobalNotificationActivity, and drives a lazily
 * created component manager from the activity lifecycle. The context listener set up in the
 * constructor calls injectActivity, which casts generatedComponent() to
 * ConfirmOrderActivityInjector and passes in the activity. The manager's saved-state holder set-up
 * follows super.onCreate, and its saved-state holder clear() follows super.onDestroy.
 */
package com.fensaren.phone_order.confirm_order.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



public abstract class Hilt_ConfirmOrderActivity extends GlobalNotificationActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_ConfirmOrderActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ConfirmOrderActivity.this.injectActivity();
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
        // Passes this activity and the superclass's default factory to
        // DefaultViewModelFactories.getActivityFactory, and returns whatever that call yields.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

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
    public void onCreate(Bundle bundle) {
        // the saved-state holder set-up runs only after super.onCreate returns. In
        // ComponentActivity, that call is where context-available listeners are dispatched.
        super.onCreate(bundle);
        initializeComponent();
    }

    @Override
    public void onDestroy() {
        // The manager's saved-state holder clear() is called after super.onDestroy. If no manager
        // existed yet, componentManager would create one here.
        super.onDestroy();
        this.componentManager().getSavedStateHandleHolder().clear();
    }

    public void injectActivity() {
        if (!this.injected) {
            // The flag makes this a one-shot call, so repeated listener callbacks never inject
            // twice.
            this.injected = true;
            ((ConfirmOrderActivityInjector) generatedComponent()).inject(UnsafeCasts.<ConfirmOrderActivity>unsafeCast(this));
        }
    }
}
