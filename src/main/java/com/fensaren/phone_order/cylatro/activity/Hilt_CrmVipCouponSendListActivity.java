/*
 * Adds injection and component-manager lifecycle calls to CrmVipCouponSendListActivity on top of
 * GlobalNotificationActivity. A listener registered in the constructor calls injectActivity once
 * the context is available. That method casts the generated component to
 * CrmVipCouponSendListActivityInjector and injects the activity. The manager is built lazily; its
 * the saved-state holder set-up runs after super.onCreate and its saved-state holder clear() after
 * super.onDestroy.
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



public abstract class Hilt_CrmVipCouponSendListActivity extends GlobalNotificationActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    /**
     * Guards injectActivity: the flag is true from the first call on, so repeat listener callbacks
     * do nothing.
     */
    public boolean injected = false;

    public Hilt_CrmVipCouponSendListActivity() {
        registerInjectionListener();
    }

    /**
     * Injection is tied to the context becoming available, not to a fixed lifecycle method of this
     * class.
     */
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_CrmVipCouponSendListActivity.this.injectActivity();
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

    public final ActivityComponentManager componentManager() {
        // The fast path reads the volatile field without locking. Only when it is null does the
        // thread take the lock and check again before creating a manager.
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
            this.injected = true;
            ((CrmVipCouponSendListActivityInjector) generatedComponent()).inject(UnsafeCasts.<CrmVipCouponSendListActivity>unsafeCast(this));
        }
    }
}
