package com.fensaren.phone_report.lordevik.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;


import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;


import shoporder.ShopOrderReportComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the activity's dependencies once a context is available.
 */
public abstract class Hilt_ShopOrderReportActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in componentManager sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set once by inject; later context-available callbacks then skip injection.
     */
    public boolean injected = false;

    public Hilt_ShopOrderReportActivity() {
        // Registered in the constructor so the listener exists before the context becomes
        // available.
        registerInjectListener();
    }

    @Override()
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override()
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, passing it along as the delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }


    public final void registerInjectListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override()
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * Lazily creates the component manager, guarded by a double-checked lock.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity.
     */
    public ActivityComponentManager createComponentManager() {
        // Not final, so a subclass may supply its own manager; componentManager calls it at
        // most once per instance.
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the call, so an injection that throws is not retried on a
            // later callback.
            injected = true;
            // This cast is safe as long as the subclass extends this class properly (e.g. does not extend a subclass of this class)
            ((ShopOrderReportComponent) generatedComponent()).inject(UnsafeCasts.<ShopOrderReportActivity>unsafeCast(this));
        }
    }
}
