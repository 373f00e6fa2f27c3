/*
 * Refreshes app-wide state for one shop. It sets the timezone first, then the currency format from
 * the payment settings, then user permissions and the shop setting and operate setting caches.
 * Each step finishes before the next because they run in sequence in the caller's coroutine.
 */
package app.shopinfo

import app.date.CurrencyFormatter
import app.date.TimezoneDateManager
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import timezone.initTimezone

suspend fun updateShopInfoById(
    shopId: String,
    userRepository: UserRepository,
    shopRepository: ShopRepository,
) {
    TimezoneDateManager.Companion.instance.initTimezone(shopRepository, shopId)
    // On failure or a missing currency_setting, the formatter is left as it was and the remaining
    // steps still run. Each separator string contributes only its first character, or null if it
    // has none.
    shopRepository.getShopPaymentSetting(shopId)
        .onSuccess { resp->
            resp.currency_setting?.let { setting ->
                CurrencyFormatter.Companion.instance.setCurrencyFormat(
                    currencyCode = setting.currency,
                    decimalSeparator = setting.decimal_separator.firstOrNull(),
                    groupingSeparator = setting.thousand_separator.firstOrNull(),
                    decimalDigits = setting.decimal_places,
                    subExponent = setting.amount_storage_accuracy_exponent
                )
            }
        }
    userRepository.updatePermission()
    shopRepository.updateShopSettingCache(shopId)
    shopRepository.updateShopOperateSettingCache(shopId)
}
