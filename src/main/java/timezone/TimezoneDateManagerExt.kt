/*
 * Fetches the shop's timezone without cache and applies it, leaving the manager unchanged on
 * failure or a blank value.
 */
package timezone

import app.date.TimezoneDateManager
import com.fensaren.data.shop.repository.ShopRepository

suspend fun TimezoneDateManager.initTimezone(shopRepository: ShopRepository, shopId: String) {
    val result = shopRepository.getTimezoneShopInfo(shopId, useCache = false)
    if (result.isSuccess) {
        val data = result.getOrThrow()
        val timezone = data.timezone?.timezone
        if (!timezone.isNullOrBlank()) {
            // A missing 12-hour flag counts as false.
            setTimezone(timezone, data.is_12_hour_schedule ?: false)
        }
    }
}
