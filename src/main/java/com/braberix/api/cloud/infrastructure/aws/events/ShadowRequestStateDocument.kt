package com.braberix.api.cloud.infrastructure.aws.events

/**
 * A device shadow document carrying a state, its version and the client token of the request.
 */
interface ShadowRequestStateDocument : ShadowClientTokenMessage {
    var state: ShadowState
    var version: Int
}
