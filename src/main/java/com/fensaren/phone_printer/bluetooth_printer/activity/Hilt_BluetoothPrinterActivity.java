/*
 * Connects BluetoothPrinterActivity to Hilt dependency injection on top of
 * GlobalNotificationActivity. A listener registered in the constructor injects the activity's
 * fields once. It does this through a component from an ActivityComponentManager that is created
 * lazily and reused for the activity's life. onCreate and onDestroy report those lifecycle steps
 * to that holder. The default ViewModel factory is wrapped so ViewModels can also come from Hilt.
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


public abstract class Hilt_BluetoothPrinterActivity extends GlobalNotificationActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that getComponentManager's check without the lock never sees a holder that is
     * only partly built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Keeps injectActivity to a single injection, even if the context callback fires more than
     * once.
     */
    public boolean injected = false;

    public Hilt_BluetoothPrinterActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        // ComponentActivity dispatches this during its onCreate, so injection is done before this
        // class reports onCreated.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_BluetoothPrinterActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Created lazily, at most once, under the lock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // The second null check, made under the lock, stops a racing thread from creating
                // a second holder.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Subclasses may override this; it runs at most once per activity, from getComponentManager.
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
        // The activity's own factory becomes the fallback inside Hilt's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Hands the view model creation extras to the saved-state holder; fields were already injected.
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
        // Runs after super.onCreate, by which point the context callback has already injected the
        // fields.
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
            // BluetoothPrinterActivityInjector or the cast fails with ClassCastException.
            this.injected = true;
            ((BluetoothPrinterActivityInjector) this.generatedComponent()).inject(UnsafeCasts.<BluetoothPrinterActivity>unsafeCast(this));
        }

    }
}
