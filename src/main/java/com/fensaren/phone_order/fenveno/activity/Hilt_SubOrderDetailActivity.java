/*
 * Connects SubOrderDetailActivity to Hilt dependency injection on top of
 * GlobalNotificationActivity. A listener registered in the constructor injects the activity's
 * fields once. It injects them through a component from an ActivityComponentManager, which is
 * created lazily and kept for the activity's life. onCreate and onDestroy then report those
 * lifecycle steps to the same holder. The default ViewModel factory is wrapped so Hilt can also
 * supply ViewModels.
 */
package com.fensaren.phone_order.fenveno.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public abstract class Hilt_SubOrderDetailActivity extends GlobalNotificationActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in componentManager sees a holder that another
     * thread has fully published.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectActivity so fields are injected at most once, even if the context callback
     * fires again.
     */
    public boolean injected = false;

    public Hilt_SubOrderDetailActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        // The androidx ComponentActivity dispatches this callback from its onCreate, so injection
        // is done before this class's onCreate calls onCreated.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SubOrderDetailActivity.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Created lazily, at most once, under the lock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second check under the lock stops two threads that both saw null from each
                // creating a holder.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Public and not final, so a subclass may return a different holder; componentManager calls
     * it at most once per activity.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity's normal factory is passed as the fallback that Hilt's factory wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Only reports creation to the holder; field injection has already happened in injectActivity.
     */
    private void inject() {
        SavedStateHandleHolder holder = this.componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) {
            holder.setExtras(this.getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.componentManager().getSavedStateHandleHolder().clear();
    }

    public void injectActivity() {
        if (!this.injected) {
            // Set before injecting, so a nested call returns at once; the component must implement
            // SubOrderDetailActivityInjector or the cast throws ClassCastException.
            this.injected = true;
            ((SubOrderDetailActivityInjector) this.generatedComponent()).inject(UnsafeCasts.<SubOrderDetailActivity>unsafeCast(this));
        }

    }
}
