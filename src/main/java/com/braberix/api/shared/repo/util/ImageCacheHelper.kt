/*
 * Caches images as strings keyed by URL in the ImageCacheE table, through ORMLite and RepoManager.
 * Every lookup goes through dbGet, which logs any exception and returns null, so a failed query
 * looks like a cache miss. All writes funnel into the private save(ImageCacheE), which skips blank
 * values and otherwise inserts or overwrites the row for that key, so save and update behave the
 * same. saveBitmap stores a compressed JPEG as Base64. getImageFromCache returns a cached value or
 * extracts the payload of a data-URI string.
 */
package com.braberix.api.shared.repo.util

import android.graphics.Bitmap

import com.braberix.api.shared.ImageCacheEntry
import com.braberix.api.shared.ImageUtils
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.ImageCacheE
import com.braberix.api.shared.repo.repo.ImageCacheDao
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery

import java.io.IOException
import java.util.regex.Pattern

object ImageCacheHelper : ImageCacheDao {

    /**
     * Group 1 takes whatever sits between "image" and ";base64," (for example "/png"), and group 2
     * takes the payload after optional whitespace: "data:image/png;base64, abc" gives "abc".
     * Because "." does not match line breaks by default, a payload containing newlines fails the
     * match.
     */
    private var BASE_64_IMAGE_PREFIX = "^data:image(.*?);base64,\\s*(.+)"

    private fun dbGet(url: String): ImageCacheE? {
        try {
            val queryBuilder = RepoManager.databaseHelper
                .getDao<Dao<ImageCacheE, *>, ImageCacheE>(ImageCacheE::class.java)
                .queryBuilder()
            // Filters on the key column; queryForFirst then returns the first matching row, or
            // null when none matches.
            queryBuilder.where()
                .eq("key", url)
            val query: PreparedQuery<ImageCacheE> = queryBuilder.prepare()
            return RepoManager.databaseHelper
                .getDao<Dao<ImageCacheE, *>, ImageCacheE>(ImageCacheE::class.java)
                .queryForFirst(query)
        } catch (e: Exception) {
            Logger.error(e)
        }
        return null
    }

    override fun delete(url: String) {
        val image: ImageCacheE? = dbGet(url)
        if (image != null) {
            RepoManager.delete(image)
        }
    }

    override fun get(url: String): ImageCacheEntry? {
        val imageCacheE = dbGet(url)
        return if (imageCacheE != null) ImageCacheEntry(
            url = imageCacheE.key,
            value = imageCacheE.value
        ) else null
    }

    override fun getAll(): List<ImageCacheEntry> {
        val images = RepoManager.findAll(ImageCacheE::class.java)
        val imageCacheEntries = arrayListOf<ImageCacheEntry>()
        if (images.isNotEmpty()) {
            for (item in images) {
                val imageCacheE = item
                imageCacheEntries.add(
                    ImageCacheEntry(
                        imageCacheE.key,
                        imageCacheE.value
                    )
                )
            }
        }

        return imageCacheEntries
    }

    override fun getImageFromCache(url: String): String? {
        // A cached non-blank entry is returned before the data-URI check, so a stored value wins
        // even when the url is itself a data URI.
        if (isImageCached(url)) {
            return get(url)?.value
        }

        // Check if this String has BASE_64 image data
        if (url.matches(BASE_64_IMAGE_PREFIX.toRegex())) {
            val pattern = Pattern.compile(BASE_64_IMAGE_PREFIX)
            val matcher = pattern.matcher(url)
            // The matcher must run matches() before group() can be read; the regex test above
            // guarantees that it succeeds here.
            matcher.matches()
            val base64Data = matcher.group(2)
            // Strips characters at or below the space code point, that is whitespace and control
            // characters, from both ends.
            return base64Data.trim { it <= ' ' }
        }
        // An uncached URL that is not a data URI gives null.
        return null
    }


    /**
     * A row with a blank value counts as not cached.
     */
    override fun isImageCached(url: String): Boolean {
        val value = get(url)
        return value != null && Util.isNotBlank(value.value)
    }

    override fun save(imageCacheEntry: ImageCacheEntry) {
        save(
            ImageCacheE(
                imageCacheEntry.url,
                imageCacheEntry.value
            )
        )
    }

    override fun saveBitmap(url: String, bmp: Bitmap) {
        try {
            val base64Image = ImageUtils.encodeToCompressedJPEGBase64(bmp)
            save(
                ImageCacheE(
                    url, base64Image
                )
            )

        } catch (e: IOException) {
            // If encoding fails, the URL itself is stored as the value, so getImageFromCache later
            // returns the URL instead of Base64 data.
            Logger.error("Failed to cache image: $url")
            // Set the download location to get the image. No caching
            save(
                ImageCacheE(
                    url,
                    url
                )
            )
        }
    }

    override fun update(imageCacheEntry: ImageCacheEntry) {
        save(imageCacheEntry)
    }

    private fun save(image: ImageCacheE) {
        // Null or blank values are dropped silently, so this cannot clear an entry; delete must be
        // used for that.
        if (!image.value.isNullOrBlank()) {
            val existingCache: ImageCacheE? = dbGet(image.key)
            if (existingCache == null) {
                // Insert Image
                RepoManager.create(image)
            } else {
                // Update image
                existingCache.value = image.value
                RepoManager.update(existingCache)
            }
        }
    }
}
