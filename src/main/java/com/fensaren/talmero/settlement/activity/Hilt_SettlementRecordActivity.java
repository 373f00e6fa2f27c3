/*
 * Abstract base activity that injects a SettlementRecordActivity at most once through a component
 * kept in a volatile field. getComponent creates it once under componentLock. generatedComponent,
 * inject, onCreate (calling c()) and onDestroy (calling a()) all go through it, so every lifecycle
 * step sees the same instance.
 */
package com.fensaren.talmero.settlement.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import jg.a_2;

import mg.c;
import mg.e_2;

public abstract class Hilt_SettlementRecordActivity extends BaseActivity implements c {
    public volatile a_2 component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public Hilt_SettlementRecordActivity() {
        // Registered in the constructor because no context exists yet; injection is deferred until
        // the listener fires.
        registerContextListener();
    }

    // Injects dependencies as soon as a context is attached
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_SettlementRecordActivity.this.inject();
            }
        });
    }

    private void initComponent() {
        getComponent().c();
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a_2 getComponent() {
        if (this.component == null) {
            synchronized (this.componentLock) {
                // A thread that blocked on the lock finds the component already set here and does
                // not build another.
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public a_2 createComponent() {
        return new a_2(this);
    }

    public void inject() {
        // Set ahead of the injection, so inject is a no-op on every later call, whether or not the
        // first succeeded.
        if (!this.injected) {
            this.injected = true;
            ((SettlementRecordActivityComponent) generatedComponent()).inject((SettlementRecordActivity) e_2.a(this));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initComponent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponent().a();
    }
}
