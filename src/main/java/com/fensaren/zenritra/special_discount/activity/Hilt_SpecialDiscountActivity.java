/*
 * Gives SpecialDiscountActivity a component manager created lazily under a lock and shared by all
 * methods here, and injects the activity into it at most once. A listener registered in the
 * constructor calls inject when a context appears. inject casts the generated component to
 * SpecialDiscountActivityInjector rather than a GeneratedInjector type. onCreate and onDestroy
 * touch the manager only after their superclass calls finish.
 */
package com.fensaren.zenritra.special_discount.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SpecialDiscountActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {

    public volatile ActivityComponentManager componentManager;
    public final Object lock = new Object();
    public boolean injected = false;

    public Hilt_SpecialDiscountActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initComponentManager() {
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
        // Wraps the superclass default factory by handing it and this activity to
        // DefaultViewModelFactories.getActivityFactory, so default view-model lookups use the
        // returned factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Fast path reads the volatile field without locking; the repeated null check under lock
        // guarantees createComponentManager runs once.
        if (this.componentManager == null) {
            synchronized (this.lock) {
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
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }

    public void inject() {
        // The flag is set before the cast and call, so later context callbacks return immediately,
        // even if injection threw.
        if (!injected) {
            injected = true;
            ((SpecialDiscountActivityInjector) generatedComponent()).inject((SpecialDiscountActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
