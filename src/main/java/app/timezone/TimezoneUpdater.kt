/*
 * Applies a shop's timezone and 12-hour flag to the TimezoneDateManager receiver and to
 * app.date.TimezoneDateManager, which the other screens read. It uses a single
 * cached pair when allowed, and otherwise fetches from the repository. A failed fetch or a blank
 * timezone leaves both the cache and the manager unchanged.
 */
package app.timezone

import app.common.util.TimezoneDateManager
import com.fensaren.data.shop.repository.ShopRepository

/**
 * This one pair is shared by every call and every receiver, and only a successful fetch writes it.
 */
private var cachedTimezone: Pair<String, Boolean>? = null

suspend fun TimezoneDateManager.updateTimezone(
    repository: ShopRepository,
    shopId: String,
    useCache: Boolean = true
) {
    if (useCache) {
        cachedTimezone?.let { (tz, is12Hour) ->
            // Reuse the last fetched timezone instead of querying the repository again
            setTimezone(tz, is12Hour)
            app.date.TimezoneDateManager.setTimezone(tz, is12Hour)
            return
        }
    }
    val result = repository.getTimezoneShopInfo(shopId, useCache)
    if (result.isSuccess) {
        val timezoneData = result.getOrThrow()
        // The `!!` on the next line cannot throw, because this check already rejected a null or
        // blank value.
        if (!timezoneData.timezone?.timezone.isNullOrBlank()) {
            val tz = timezoneData.timezone!!.timezone!!
            // When the shop omits the flag, it is taken as false.
            val is12Hour = timezoneData.is_12_hour_schedule ?: false
            cachedTimezone = tz to is12Hour
            setTimezone(tz, is12Hour)
            app.date.TimezoneDateManager.setTimezone(tz, is12Hour)
        }
    }
}
