package app.route

import app.navigation.Router

object MainRouteProvider {
    /**
     * Navigates as a side effect and passes on Router's result, which may be null.
     */
    fun getMainRoute(): Any? = Router.navigate("/app/main")
}
