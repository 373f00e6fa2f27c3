/*
 * Captures a prompt id and the chosen option and, when run, passes both to userPromptResult on an
 * InternalEvents.UserPromptResult delegate.
 */
package com.braberix.api.shared

class UserPromptResultRunner(
    private val promptId: String,
    private val option: String
) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as InternalEvents.UserPromptResult).userPromptResult(promptId, option) }
    }
}
