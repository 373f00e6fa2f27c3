/*
 * Connects AddPrinterActivity to Hilt dependency injection on top of BaseActivity. A listener
 * registered in the constructor injects the activity's fields once. It uses a component from a
 * lazily created ActivityComponentHolder that is kept for the activity's life. onCreate and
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
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import managers.ActivityComponentHolder;

public abstract class Hilt_AddPrinterActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked null check in getComponentManager sees a holder that is fully
     * built.
     */
    public volatile ActivityComponentHolder componentManager;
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

    public final ActivityComponentHolder getComponentManager() {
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
    public ActivityComponentHolder createComponentManager() {
        return new ActivityComponentHolder(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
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
        this.getComponentManager().onCreated();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inject();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getComponentManager().onDestroyed();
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
