/*
 * Connects PrinterConnectGuideActivity to Hilt dependency injection on top of
 * GlobalNotificationActivity. A listener registered in the constructor injects the activity's
 * fields once. It uses a component from an ActivityComponentManager that is created lazily and kept
 * for the activity's life. onCreate and onDestroy report their lifecycle steps to that holder. The
 * default ViewModel factory is wrapped so Hilt can supply ViewModels as well.
 */
package com.fensaren.phone_printer.bluetooth_printer.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;


public abstract class Hilt_PrinterConnectGuideActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that a holder published by one thread is seen fully built by the unlocked check
     * in getComponentManager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Makes injectActivity inject only once, however many times the context callback fires.
     */
    public boolean injected = false;

    public Hilt_PrinterConnectGuideActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        // The androidx ComponentActivity fires this from inside its onCreate, so fields are
        // injected before onCreated is reported to the holder.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PrinterConnectGuideActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Created lazily, at most once, under the lock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Checked again under the lock, so threads that both saw null still create only
                // one holder.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Not final, so a subclass can supply another holder; it is called at most once per activity.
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
        // Hilt's factory is built around the activity's normal factory, which it uses as the
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Hands the view model creation extras to the saved-state holder; fields are already injected.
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
        // super.onDestroy runs first, and only then is the holder told that the activity was
        // destroyed.
        super.onDestroy();
        this.componentManager().getSavedStateHandleHolder().clear();
    }

    public void injectActivity() {
        if (!this.injected) {
            // Set before injecting, so a nested call returns at once; the component must implement
            // PrinterConnectGuideActivityInjector or the cast throws.
            this.injected = true;
            ((PrinterConnectGuideActivityInjector) this.generatedComponent()).inject(UnsafeCasts.<PrinterConnectGuideActivity>unsafeCast(this));
        }

    }
}
