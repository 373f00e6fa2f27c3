/*
 * Wraps previous and current shadow documents with a timestamp and client token; serialization
 * leaves out null or empty fields.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class ShadowDocumentState(
        var previous: ShadowDocument? = null,
        var current: ShadowDocument? = null,
        var timestamp: Long? = null,
        var clientToken: String? = null
)
