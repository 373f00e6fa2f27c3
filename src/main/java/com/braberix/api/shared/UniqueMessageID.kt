package com.braberix.api.shared

/**
 * Unique identifier for every message sent by the API
 *
 * @property value Message unique identifier
 */
@JvmInline
public value class UniqueMessageID public constructor(public val value: String)
