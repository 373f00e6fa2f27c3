package com.braberix.api.cloud.infrastructure.aws.exceptions

import com.braberix.api.cloud.infrastructure.aws.events.ShadowErrorMessage

/**
 * A shadow get or update was rejected, or got no answer when rejectedEvent is null.
 */
class ShadowOperationException(rejectedEvent: ShadowErrorMessage?) :
    Exception(rejectedEvent?.message ?: "Shadow operation got no answer") {
    val error: ShadowErrorMessage? = rejectedEvent
}
