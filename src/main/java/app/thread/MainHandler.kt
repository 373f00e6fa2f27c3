/*
 * Builds a single main-looper Handler on first access and returns that same instance afterwards.
 */
package app.thread

import android.os.Handler
import android.os.Looper

object MainHandler {

  private val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

  val mainHandler by mainHandlerLazy

  fun obtainMainHandler(): Handler = mainHandler

}
