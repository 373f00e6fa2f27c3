/*
 * A single-method callback plus a factory that builds one from a Target and a ViewTargetResult,
 * defaulting to DefaultCallback.Factory.
 */
package app.callback2

import ui.viewtarget.ViewTargetResult

fun interface Callback {

    fun run()

    fun interface ActionFactory {

        fun create(target: Target, result: ViewTargetResult): Callback

        companion object {

            @JvmField
            val defaultFactory: ActionFactory = DefaultCallback.Factory()
        }
    }
}
