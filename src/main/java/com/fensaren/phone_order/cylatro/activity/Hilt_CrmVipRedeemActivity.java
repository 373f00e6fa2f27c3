/*
 * Supplies CrmVipRedeemActivity, a GlobalNotificationActivity subclass, with injection through a
 * lazily built component manager. Injection is triggered by the context-available listener added in
 * the constructor and goes through generatedComponent() cast to CrmVipRedeemActivityInjector. The
 * same manager is called with the saved-state holder set-up after super.onCreate and with the
 * saved-state holder clear() after super.onDestroy.
 */
package com.fensaren.phone_order.cylatro.activity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;



public abstract class Hilt_CrmVipRedeemActivity extends GlobalNotificationActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    /**
     * componentManager assigns this field at most once, under the lock.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_CrmVipRedeemActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_CrmVipRedeemActivity.this.injectActivity();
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
        // Final, so subclasses cannot bypass the manager; the injection cast relies on what this
        // returns.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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

    /**
     * Overridable factory for the manager, which receives this activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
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

    public void injectActivity() {
        if (!this.injected) {
            // If generatedComponent() does not implement CrmVipRedeemActivityInjector, the cast
            // throws ClassCastException while injected is already true.
            this.injected = true;
            ((CrmVipRedeemActivityInjector) generatedComponent()).inject(UnsafeCasts.<CrmVipRedeemActivity>unsafeCast(this));
        }
    }
}
