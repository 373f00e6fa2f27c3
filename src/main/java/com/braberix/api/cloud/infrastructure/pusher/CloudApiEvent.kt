/*
 * Pairs an event name with its string payload, such as JSON.
 */
package com.braberix.api.cloud.infrastructure.pusher

internal class CloudApiEvent(val name: String, val data: String)
