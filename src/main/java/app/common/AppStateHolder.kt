package app.common

import kotlinx.coroutines.Job

/**
 * Holds the running automatic batch settlement job, so that a new setting cancels the old loop
 * before it starts another.
 */
object AppStateHolder {
    private var currentState: Job? = null

    fun getCurrentState(): Job? = currentState

    fun setCurrentState(state: Job?) {
        currentState = state
    }
}
