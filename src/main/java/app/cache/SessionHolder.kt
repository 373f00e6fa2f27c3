/*
 * Holds one process-wide nullable coroutine Job that any caller can replace.
 */
package app.cache

import kotlinx.coroutines.Job

object SessionHolder {
    var currentUser: Job? = null
}
