/*
 * Shared base for activities: LanguageUtils.attachBaseContext runs on the new context when attached, after every
 * configuration change and on every resume, while onCreate sets density from the display metrics,
 * injects TheRouter values, then applies the status bar style.
 */
package com.fensaren.talmero.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LanguageUtils
import com.therouter.TheRouter
import screen.density.DisplayDensityScaler

abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        LanguageUtils.attachBaseContext(newBase)
    }

    /**
     * Open hook, called once from onCreate; subclasses override it to restyle.
     */
    open fun applyStatusBarStyle() {
        BarUtils.setStatusBarLightMode(this, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageUtils.attachBaseContext(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayDensityScaler.scaleForWidth(resources.displayMetrics)
        TheRouter.inject(this)
        applyStatusBarStyle()
    }

    override fun onResume() {
        super.onResume()
        LanguageUtils.attachBaseContext(this)
    }
}
