/*
 * Splits a shadow state into desired and reported payloads, and serialized output leaves out
 * either one when it is null.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonInclude

@JsonInclude(JsonInclude.Include.NON_EMPTY)
data class ShadowState(
        var desired: ShadowPayload? = null,
        var reported: ShadowPayload? = null
)
