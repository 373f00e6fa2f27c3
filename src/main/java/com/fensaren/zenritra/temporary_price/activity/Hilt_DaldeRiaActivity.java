/*
 * Base activity that wires dependency injection into DaldeRiaActivity. A context listener
 * added in the constructor calls injectActivity, which takes the component from a lazily built
 * ActivityComponentController and injects this activity through DaldeRiaActivityInjector.
 * That controller is attached after super.onCreate and detached after super.onDestroy. The default
 * ViewModel factory is wrapped by DefaultViewModelFactories.
 */
package com.fensaren.zenritra.temporary_price.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import lifecycle.DefaultViewModelFactories;

import managers.ActivityComponentController;

import internal.ComponentHolder;
import internal.UnsafeCasts;

public abstract class Hilt_DaldeRiaActivity extends BaseActivity implements ComponentHolder {

    /**
     * 延迟创建的组件管理器（双重检查锁定）
     */
    public volatile ActivityComponentController componentManager;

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
        getComponentManager().attach();
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }


    public final ActivityComponentController getComponentManager() {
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

    public ActivityComponentController createComponentManager() {
        return new ActivityComponentController(this);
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
        getComponentManager().detach();
    }


}
