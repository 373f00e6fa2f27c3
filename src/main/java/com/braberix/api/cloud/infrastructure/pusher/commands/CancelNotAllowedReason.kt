/*
 * Serializable payload holding the reason a cancel request was refused.
 */
package com.braberix.api.cloud.infrastructure.pusher.commands

import kotlinx.serialization.Serializable

@Serializable
data class CancelNotAllowedReason(val reason : String)
