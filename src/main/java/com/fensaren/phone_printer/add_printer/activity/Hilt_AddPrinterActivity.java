/*
 * Connects AddPrinterActivity to Hilt dependency injection on top of BaseActivity. A listener
 * registered in the constructor injects the activity's fields once. It uses a component from a
 * lazily created ActivityComponentManager that is kept for the activity's life. onCreate and
 * onDestroy report lifecycle steps to that holder. The default ViewModel factory is wrapped so
 * Hilt can also supply ViewModels.
 */
package com.fensaren.phone_printer.add_printer.activity;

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


public abstract class Hilt_AddPrinterActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the unlocked null check in getComponentManager sees a holder that is fully
     * built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards injectActivity so fields are injected only once, even if the context callback
     * repeats.
     */
    public boolean injected = false;

    public Hilt_AddPrinterActivity() {
        this.registerContextListener();
    }

    private void registerContextListener() {
        // The androidx ComponentActivity fires this from its onCreate, so fields are injected
        // before onCreated is reported below.
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AddPrinterActivity.this.injectActivity();
            }
        });
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // Created lazily, at most once, under the lock
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // Rechecked under the lock so two racing threads cannot each create a holder.
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    /**
     * Overridable; getComponentManager calls it at most once per activity.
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
        // Hilt's factory wraps the activity's normal factory and falls back to it.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Only reports creation to the holder; injection already happened in injectActivity.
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
            // Set before injecting so a nested call returns at once; a component that does not
            // implement AddPrinterActivityInjector makes the cast throw.
            this.injected = true;
            ((AddPrinterActivityInjector) this.generatedComponent()).inject(UnsafeCasts.<AddPrinterActivity>unsafeCast(this));
        }

    }
}
