/*
 * Opens the login or PIN-login screens through AppRouter. The login route always gets a tips
 * string, either in a parameter map or set on the route builder.
 */
package phone.login.navigation

import app.router.AppRouter

object LoginNavigator {
    fun navigateToLogin(withTips: Boolean = false, tips: String = "") {
        if (withTips) {
            AppRouter.navigateClearingTask("/phone_login/login", mapOf("tips" to tips))
        } else {
            AppRouter.buildNavigator("/phone_login/login").withString("tips", tips).navigation()
        }
    }

    fun navigateToPinLogin() {
        AppRouter.buildNavigator("/phone_login/pinLogin").navigation()
    }
}
