/*
 * Pairs a URL with a nullable cached value, and data class equality compares both fields.
 */
package com.braberix.api.shared

data class ImageCacheEntry (
    val url: String,
    val value: String?
)
