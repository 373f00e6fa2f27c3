/*
 * Holds one shadow state and its version; both are optional and default to null.
 */
package com.braberix.api.cloud.infrastructure.aws.events

data class ShadowDocument(
        var state: ShadowState? = null,
        var version: Int? = null
)
