/*
 * Base activity that wires dependency injection into DaldeRiaActivity. A context listener
 * added in the constructor calls injectActivity, which takes the component from a lazily built
 * ActivityComponentManager and injects this activity through DaldeRiaActivityInjector.
 * That controller is attached after super.onCreate and detached after super.onDestroy. The default
 * ViewModel factory is wrapped by DefaultViewModelFactories.
 */
package com.fensaren.zenritra.temporary_price.activity;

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

public abstract class Hilt_DaldeRiaActivity extends BaseActivity implements GeneratedComponentManagerHolder {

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

    public Hilt_DaldeRiaActivity() {
        // The listener is registered during construction so it already exists when the context
        // arrives, which is when injection happens.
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
        // The unlocked check avoids locking after the first call; the check repeated under
        // componentManagerLock ensures only one controller is ever assigned.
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
        // Setting the flag first makes a second callback return early; a cast or inject failure
        // leaves the flag true, so no later call retries.
        injected = true;
        ((DaldeRiaActivityInjector) generatedComponent()).inject((DaldeRiaActivity) UnsafeCasts.unsafeCast(this));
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
