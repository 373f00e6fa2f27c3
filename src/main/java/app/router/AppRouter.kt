/*
 * Wraps TheRouter in static helpers. Every call starts from buildNavigator, may add string extras,
 * and then either navigates or creates a fragment.
 */
package app.router

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import a.RouterMap__TheRouter__1050524791
import a.RouterMap__TheRouter__175941744
import a.RouterMap__TheRouter__415035544
import a.RouterMap__TheRouter__713394465
import a.RouterMap__TheRouter__735251154
import a.RouterMap__TheRouter__76044891
import a.RouterMap__TheRouter__1920
import com.therouter.TheRouter

abstract class AppRouter {
    companion object {
        /**
         * The route maps are registered here, as TheRouter's build plugin would have registered
         * them, so that each path opens its activity.
         */
        fun init(context: Context) {
            TheRouter.init(context)
            RouterMap__TheRouter__1050524791.addRoute()
            RouterMap__TheRouter__175941744.addRoute()
            RouterMap__TheRouter__415035544.addRoute()
            RouterMap__TheRouter__713394465.addRoute()
            RouterMap__TheRouter__735251154.addRoute()
            RouterMap__TheRouter__76044891.addRoute()
            RouterMap__TheRouter__1920.addRoute()
        }

        fun buildNavigator(path: String) = TheRouter.build(path)

        /**
         * Null params navigate with no extras. The flags start the target in a new task and clear
         * the existing one.
         */
        fun navigateClearingTask(path: String, params: Map<String, String>?) {
            buildNavigator(path)
                .apply { 
                    params?.let { addStringParams(it) }
                }
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation()
        }

        fun navigate(path: String): Any {
            buildNavigator(path).navigation()
            return Unit
        }

        /**
         * Throws when no fragment is found for the path.
         */
        fun createFragment2(path: String): Fragment {
            return buildNavigator(path).createFragment()
                ?: throw RuntimeException("fragment path $path not found")
        }

        fun navigateWithParams(path: String, params: Map<String, String>) {
            buildNavigator(path)
                .addStringParams(params)
                .navigation()
        }
    }
}
