/*
 * Declares a suspending action that runs with a u_2 receiver and returns an untyped result.
 */
package app.coroutine

import arrow.fx.coroutines.u_2

interface ScopedSuspendAction {
    suspend fun u_2.invokeScoped(): Any?
}
