/*
 * Deserializes an accepted shadow operation: Jackson builds it through the annotated constructor,
 * and the state, version and client token are all declared non-null.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

data class ShadowAcceptedOperation @JsonCreator constructor(
        @JsonProperty("state") override var state: ShadowState,
        @JsonProperty("version") override var version: Int,
        @JsonProperty("clientToken") override var clientToken: String
) : ShadowRequestStateDocument
