/*
 * Wraps a java.lang.Exception as the cause of a new exception type.
 */
package com.braberix.api.cloud.infrastructure.pusher.exceptions

class CloudChannelException(e: java.lang.Exception) : Exception(e)
