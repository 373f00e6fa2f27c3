/*
 * Splash screen that waits for the config load state to report "success" and then routes the user
 * after a pause. The view model decides the route: PIN login when initSplash returns true, full
 * login when nobody is logged in, otherwise it loads splash data and reports.
 */
package com.fensaren.phone_app.splash.activity

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.fensaren.phone_app.splash.view_model.SplashViewModel
import com.fensaren.project_common.config.MobConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.route.MainRouteProvider
import phone.login.navigation.LoginNavigator

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private val viewModel by viewModels<SplashViewModel>()

    private fun observeConfig() {
        lifecycleScope.launch {
            // The collector keeps running, so each "success" emission starts another navigation
            // coroutine.
            MobConfig.loadState.collect { result ->
                if (result == "success") {
                    navigateAfterSplash()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeConfig()
    }

    private fun navigateAfterSplash() {
        // The block suspends while the activity isn't resumed, so the 1500 ms delay and the
        // routing wait for the user to return.
        lifecycleScope.launchWhenResumed {
            delay(1500)

            // The PIN login check runs before the logged-in check and takes priority over it.
            if (viewModel.initSplash()) {
                LoginNavigator.navigateToPinLogin()
                return@launchWhenResumed
            }

            if (!viewModel.checkLoggedIn()) {
                LoginNavigator.navigateToLogin(true)
                return@launchWhenResumed
            }

            viewModel.loadSplashData(this)

            MainRouteProvider.getMainRoute()
        }
    }

}
