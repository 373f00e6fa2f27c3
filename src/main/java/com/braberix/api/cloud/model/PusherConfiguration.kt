/*
 * Pusher connection settings returned by the cloud API's init call: the cluster the channel lives
 * on and the Pusher application key.
 */
package com.braberix.api.cloud.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class PusherConfiguration(
    val cluster: String? = null,
    val key: String? = null
)
