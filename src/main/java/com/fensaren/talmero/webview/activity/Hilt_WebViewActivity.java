/*
 * Gives WebViewActivity its dependencies from a lazily created component manager. The constructor
 * registers a context-available listener, which calls injectOnContextAvailable; that casts
 * generatedComponent to WebViewActivityInjector and injects the activity at most once. onCreate
 * then sets up the saved-state holder, view models come from a factory wrapped through
 * DefaultViewModelFactories.getActivityFactory, and onDestroy calls a on the manager.
 */
package com.fensaren.talmero.webview.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt_WebViewActivity
 * - 父类: BaseActivity
 * - 核心功能: 管理组件, 在 Context 可用时注入 WebViewActivity
 **/

public abstract class Hilt_WebViewActivity extends com.fensaren.talmero.ui.base.BaseActivity implements GeneratedComponentManagerHolder {

    /**
     * volatile, so the unlocked null check in componentManager sees a manager fully written
     * under the lock by another thread.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so a repeated context-available callback does not inject a second
     * time.
     */
    public boolean injected = false;

    public Hilt_WebViewActivity() {
        registerContextListener();
    }

    public void injectOnContextAvailable() {
        if (!injected) {
            injected = true;
            // 通过生成的组件注入 WebViewActivity 依赖
            ((WebViewActivityInjector) this.generatedComponent()).injectWebViewActivity(
                    (WebViewActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Added from the constructor so the listener is in place before onCreate. androidx dispatches
     * context-available callbacks during ComponentActivity.onCreate, so injection has run by the
     * time super.onCreate returns.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectOnContextAvailable();
                    }
                });
    }

    private void injectActivity() {
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        if (holder.isInvalid()) {
            holder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed after super.onCreate, so it runs once the listener has already injected the
        // activity.
        injectActivity();
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // 双重校验法，保证线程安全
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory into DefaultViewModelFactories.getActivityFactory and
        // returns its result, so view models are created through that wrapped factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. If no manager existed yet, componentManager creates one
        // here just to call a on it.
        componentManager().getSavedStateHandleHolder().clear();
    }
}
