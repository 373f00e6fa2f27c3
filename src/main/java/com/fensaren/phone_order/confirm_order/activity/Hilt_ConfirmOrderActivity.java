/*
 * Injects ConfirmOrderActivity, which builds on GlobalNotificationActivity, and drives a lazily
 * created component manager from the activity lifecycle. The context listener set up in the
 * constructor calls injectActivity, which casts generatedComponent() to
 * ConfirmOrderActivityInjector and passes in the activity. The manager's c() follows
 * super.onCreate, and its a() follows super.onDestroy.
 */
package com.fensaren.phone_order.confirm_order.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.manage.valririo.activity.GlobalNotificationActivity;

import jg.a_2;

import mg.e_2;

public abstract class Hilt_ConfirmOrderActivity extends GlobalNotificationActivity implements mg.c {

    public volatile a_2 componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_ConfirmOrderActivity() {
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ConfirmOrderActivity.this.injectActivity();
            }
        });
    }

    private void initializeComponent() {
        getComponentManager().c();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes this activity and the superclass's default factory to ig.a_2.a, and returns
        // whatever that call yields.
        return ig.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a_2 getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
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

    @Override
    public void onCreate(Bundle bundle) {
        // c() runs only after super.onCreate returns. In ComponentActivity, that call is where
        // context-available listeners are dispatched.
        super.onCreate(bundle);
        initializeComponent();
    }

    @Override
    public void onDestroy() {
        // The manager's a() is called after super.onDestroy. If no manager existed yet,
        // getComponentManager would create one here.
        super.onDestroy();
        getComponentManager().a();
    }

    public void injectActivity() {
        if (!this.injected) {
            // The flag makes this a one-shot call, so repeated listener callbacks never inject
            // twice.
            this.injected = true;
            ((ConfirmOrderActivityInjector) generatedComponent()).inject((ConfirmOrderActivity) e_2.a(this));
        }
    }
}
