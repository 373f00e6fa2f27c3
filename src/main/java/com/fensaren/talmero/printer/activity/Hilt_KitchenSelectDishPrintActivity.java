/*
 * Base activity that wires dependency injection into KitchenSelectDishPrintActivity. The
 * constructor adds a context listener that calls injectActivity, which takes the component from a
 * lazily created ActivityComponentManager and injects this activity through
 * KitchenSelectDishPrintInjector. The controller is attached after super.onCreate and detached
 * after super.onDestroy. The default ViewModel factory is wrapped through
 * DefaultViewModelFactories.
 */
package com.fensaren.talmero.printer.activity;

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

public abstract class Hilt_KitchenSelectDishPrintActivity extends BaseActivity implements GeneratedComponentManagerHolder {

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

    public Hilt_KitchenSelectDishPrintActivity() {
        // Registering during construction means the listener is already there when the context
        // becomes available, so injection happens on that callback.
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
        // The volatile check avoids the lock after creation; re-checking inside
        // componentManagerLock ensures a single controller even when two threads race on the first
        // call.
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
        // The flag is set before injecting, so any repeat call returns at once; a failing cast or
        // inject leaves it set, and no retry follows.
        injected = true;
        ((KitchenSelectDishPrintInjector) generatedComponent()).inject((KitchenSelectDishPrintActivity) UnsafeCasts.unsafeCast(this));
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
