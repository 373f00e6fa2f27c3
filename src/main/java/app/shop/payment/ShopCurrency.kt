/*
 * Applies a shop's settings in a fixed order: first the timezone, then price formatting from the
 * fetched currency setting, then permissions, the saved shop setting and a shop refresh.
 */
package app.shop.payment

import app.common.util.TimezoneDateManager
import app.date.CurrencyFormatter
import app.timezone.updateTimezone
import com.fensaren.data.shop.repository.ShopRepository
import com.fensaren.data.user.repository.UserRepository
import com.fensaren.project_common.utils.PriceFormatter

suspend fun loadCurrencySettings(shopId: String, userRepository: UserRepository, shopRepository: ShopRepository) {
	TimezoneDateManager.updateTimezone(shopRepository, shopId, false)

	val res = shopRepository.fetchShopInfo(shopId)
	if (res.isSuccess) {
		val model = res.getOrNull()
		// A failed fetch or a missing currency setting leaves formatting unchanged, and the steps
		// below still run.
		model?.currency_setting?.let {
			PriceFormatter.configure(
				it.currency,
				it.decimal_separator.firstOrNull(),
				it.thousand_separator.firstOrNull(),
				it.decimal_places,
				it.amount_storage_accuracy_exponent
			)
			CurrencyFormatter.configure(it.currency, it.decimal_separator.firstOrNull(), it.thousand_separator.firstOrNull(),
				it.decimal_places, it.amount_storage_accuracy_exponent)
		}
	}
	userRepository.updatePermission()
	shopRepository.saveShopSetting(shopId)
	shopRepository.saveOperateSetting(shopId)
}
