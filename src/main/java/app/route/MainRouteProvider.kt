/*
 * Returns whatever AppRouter.navigate yields for the "/app/main" path.
 */
package app.route

import app.router.AppRouter

object MainRouteProvider {
    fun getMainRoute(): Any? = AppRouter.navigate("/app/main")
}
