package com.braberix.api.cloud.infrastructure.aws.events

/**
 * A shadow message matched to its request by the client token.
 */
interface ShadowClientTokenMessage {
    var clientToken: String
}
