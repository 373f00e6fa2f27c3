/*
 * Caches the images that receipts link to, keyed by their URL.
 */
package com.braberix.api.shared.repo.repo

import android.graphics.Bitmap
import com.braberix.api.shared.ImageCacheEntry

interface ImageCacheDao {
    fun get(url: String): ImageCacheEntry?
    fun getAll(): List<ImageCacheEntry>
    fun save(imageCacheEntry: ImageCacheEntry)
    fun saveBitmap(url: String, bmp: Bitmap)
    fun update(imageCacheEntry: ImageCacheEntry)
    fun delete(url: String)
    fun isImageCached(url: String): Boolean
    /** The cached image of the URL as base64 data, or null when it is not cached. */
    fun getImageFromCache(url: String): String?
}
