package app.image

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.request.ImageRequest

/**
 * A [ImageResult] that represents a successful request.
 *
 * @param drawable The loaded image to display.
 * @param request The request that created the result.
 * @param memoryCacheKey The key the request was cached under in the memory cache.
 */
class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val dataSource: DataSource,
    val memoryCacheKey: MemoryCache.Key?,
    val diskCacheKey: String?,
    val isSampled: Boolean,
    val isPlaceholderCached: Boolean,
) : ImageResult() {

    /**
     * Equality compares every constructor field, so two results match only when drawable, request,
     * source, both cache keys and both flags are equal. hashCode below combines the same seven
     * fields in the same order to stay consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SuccessResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        // A null key adds 0, so two results with null keys hash alike, matching equals, where null
        // equals null.
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
