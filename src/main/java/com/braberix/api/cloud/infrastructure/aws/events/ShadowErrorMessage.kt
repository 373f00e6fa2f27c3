/*
 * Carries a shadow error reply: deserialization turns its integer code into a ShadowErrorCode, and
 * serialization leaves out the timestamp when it is null.
 */
package com.braberix.api.cloud.infrastructure.aws.events

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_EMPTY)
class ShadowErrorMessage @JsonCreator constructor(
        @JsonProperty("code") var code: ShadowErrorCode,
        @JsonProperty("message") var message: String,
        @JsonProperty("timestamp") var timestamp: Long? = null,
        @JsonProperty("clientToken") override var clientToken: String
) : ShadowClientTokenMessage
