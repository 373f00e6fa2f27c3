/*
 * Base activity that wires dependency injection into SplitOrderActivity. The constructor registers
 * a context listener that calls injectActivity, which fetches the component from a lazily created
 * ActivityComponentManager and injects this activity through SplitOrderActivityInjector. The
 * same controller is attached after super.onCreate and detached after super.onDestroy. ViewModel
 * creation goes through a factory that DefaultViewModelFactories builds around the default
 * factory.
 */
package com.fensaren.zenritra.split_order.activity;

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

public abstract class Hilt_SplitOrderActivity extends BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * 延迟创建的组件管理器（双重检查锁定）
     */
    public volatile ActivityComponentManager componentManager;

    /**
     * 创建组件管理器时加锁用
     */
    public final Object componentManagerLock = new Object();

    /**
     * 确保注入仅发生一次
     */
    public boolean injected = false;

    public Hilt_SplitOrderActivity() {
        // Registering in the constructor puts the listener in place before the context becomes
        // available, so injection runs on that first callback.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }


    private void initialize() {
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
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }


    @Override
    public final ActivityComponentManager componentManager() {
        // The volatile read skips the lock once the controller exists; the second check inside the
        // lock stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void injectActivity() {
        if (injected) {
            return;
        }
        // The flag is set before injecting, so a repeated callback returns at once; if the cast or
        // inject throws, later calls will not retry.
        injected = true;
        ((SplitOrderActivityInjector) generatedComponent()).inject((SplitOrderActivity) UnsafeCasts.unsafeCast(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().getSavedStateHandleHolder().clear();
    }


}
