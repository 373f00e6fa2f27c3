/*
 * Shared base for activities: o_2.f runs on the new context when attached, after every
 * configuration change and on every resume, while onCreate sets density from the display metrics,
 * injects TheRouter values, then applies the status bar style.
 */
package com.fensaren.talmero.ui.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.e_2
import com.blankj.utilcode.util.o_2
import com.therouter.TheRouter
import density.DensityAdapter

abstract class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        o_2.f(newBase)
    }

    /**
     * Open hook, called once from onCreate; subclasses override it to restyle.
     */
    open fun applyStatusBarStyle() {
        e_2.h(this, true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        o_2.f(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityAdapter.setDensity(resources.displayMetrics)
        TheRouter.inject(this)
        applyStatusBarStyle()
    }

    override fun onResume() {
        super.onResume()
        o_2.f(this)
    }
}
