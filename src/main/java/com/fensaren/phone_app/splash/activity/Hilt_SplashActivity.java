/*
 * Lazily builds one component manager per activity and uses it to inject the activity once. A
 * listener added in the constructor calls inject when a context becomes available, and inject
 * casts the generated component to SplashActivity_GeneratedInjector. onCreate and onDestroy each
 * call the same manager after their superclass calls.
 */
package com.fensaren.phone_app.splash.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

/**
 * 闪屏页
 */
public abstract class Hilt_SplashActivity extends BaseActivity implements c {

    public volatile a_2 componentManager;
    public final Object lock = new Object();
    /**
     * Set before the injector call, so repeated context callbacks inject at most once, and an
     * injector that throws is not retried.
     */
    public boolean injected = false;

    public Hilt_SplashActivity() {
        registerContextListener();
    }

    public final void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initComponentManager() {
        getComponentManager().c();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a_2 getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once the field is set, and the
        // second check inside the lock keeps two threads from each creating a manager.
        if (this.componentManager == null) {
            synchronized (this.lock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public a_2 createComponentManager() {
        return new a_2(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((SplashActivity_GeneratedInjector) generatedComponent()).inject((SplashActivity) e_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponentManager().a();
    }
}
