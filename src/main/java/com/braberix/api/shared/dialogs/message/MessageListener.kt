/*
 * Told how a message dialog ended: approved, cancelled, or timed out.
 */
package com.braberix.api.shared.dialogs.message

interface MessageListener {
    fun onApprove()
    fun onCancel()
    fun onTimeout()
}
