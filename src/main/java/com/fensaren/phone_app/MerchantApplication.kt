/*
 * Sets up the process before any screen runs. attachBaseContext swaps in the localized context
 * from LanguageManager so every resource lookup uses the chosen language. onCreate then runs in
 * order: display density scaling, the router, logging, config, crash reporting and the
 * log-reporting SDK.
 */
package com.fensaren.phone_app

import android.content.Context
import android.content.res.Resources
import app.router.AppRouter
import com.fensaren.project_common.config.MobConfig
import crash.CrashReporter
import dagger.hilt.android.HiltAndroidApp
import screen.density.DisplayDensityScaler
import app.date.AppEnvironment
import app.common.util.LanguageManager
import logging.LogTree
import logging.LogUtil
import logreport.LoganLogger

@HiltAndroidApp
class MerchantApplication : Hilt_MerchantApplication() {
    override fun attachBaseContext(base: Context) {
        val localizedContext = LanguageManager(base).localizedContext
        super.attachBaseContext(localizedContext)
    }

    override fun onCreate() {
        super.onCreate()

        // Scales from the system's display metrics, not from this app's own resources.
        DisplayDensityScaler.scaleForWidth(Resources.getSystem().displayMetrics)
        AppRouter.init(this)

        //初始化日志
        initLogger()

        // init the config
        MobConfig.notifyLoaded()

        CrashReporter.init(this)

        // The SDK key depends on the build environment
        val appKey = if (AppEnvironment.isDevBuild()) {
            "0123456789012345"
        } else {
            "YOUR_APP_KEY"
        }
        // The SDK key is chosen by AppEnvironment.isDevBuild(): one key for dev builds, the other
        // for all other builds.
        LoganLogger.init(this, appKey)

    }

    private fun initLogger() {
        // 初始化 LogUtil
        LogUtil.plant(object : LogTree() {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                // Only dev builds log anything, and then at every priority and for every tag.
                return AppEnvironment.isDevBuild()
            }
        })
    }
}
