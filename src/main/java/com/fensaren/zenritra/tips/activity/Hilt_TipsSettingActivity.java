/*
 * Base activity that wires dependency injection into TipsSettingActivity. The constructor adds a
 * context listener that calls injectActivity, which pulls the component from a lazily created
 * ActivityComponentController and injects this activity via TipsSettingActivityInjector. The
 * controller is attached after super.onCreate and detached after super.onDestroy. ViewModels are
 * built through a factory that DefaultViewModelFactories wraps around the default.
 */
package com.fensaren.zenritra.tips.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.fensaren.talmero.ui.base.BaseActivity;

import lifecycle.DefaultViewModelFactories;

import managers.ActivityComponentController;

import internal.ComponentHolder;
import internal.UnsafeCasts;

public abstract class Hilt_TipsSettingActivity extends BaseActivity implements ComponentHolder {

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

    public Hilt_TipsSettingActivity() {
        // The listener is added in the constructor so it is in place before the context is
        // available, and injection runs on that first callback.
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
        // Once the volatile field is set the lock is skipped; the second check inside the lock
        // keeps concurrent first calls from creating two controllers.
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
        // The flag is raised before injecting, so repeated callbacks return early; if the cast or
        // inject throws, injection is not attempted again.
        injected = true;
        ((TipsSettingActivityInjector) generatedComponent()).inject((TipsSettingActivity) UnsafeCasts.unsafeCast(this));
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
