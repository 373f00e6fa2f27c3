/*
 * Body of a shadow get request, carrying only its client token.
 */
package com.braberix.api.cloud.infrastructure.aws.events

data class GetOperationRequest(override var clientToken: String) : ShadowClientTokenMessage
