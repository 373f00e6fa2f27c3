/*
 * Fetches payment settings for the user's shop and, on success, copies them into the view model:
 * payment channels, default channel, rounding, special discounts and tip options. The repository
 * result is returned unchanged, so on failure the caller sees the error and the view model keeps
 * its earlier values.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.permissionTips

internal class LoadShopSettingsCoroutine(
    private val viewModel: CheckoutViewModel,
    private val user: User
) {
    suspend operator fun invoke(): Result<PaymentSetting> {
        val result = CheckoutViewModel.shopRepositoryOf(viewModel).fetchShopInfo(user.getShopId())
        if (result.isSuccess) {
            val setting = result.getOrThrow()
            CheckoutViewModel.applyShopPaymentSetting(viewModel, setting)
            // The channel list is only replaced when the setting provides one
            setting.pay_channel_list?.let { channels ->
                viewModel.getSelectedDishes().clear()
                viewModel.getSelectedDishes().addAll(
                    channels.filter {
                        // A channel is kept only if it is open and neither its method_enum nor its
                        // enum is in the excluded set; an open channel with method_enum "spin" is
                        // dropped.
                        it.is_open &&
                            it.method_enum != "ecr" &&
                            it.enum != "ezetap" &&
                            it.method_enum != "pax_si" &&
                            it.method_enum != "spin" &&
                            it.method_enum != "tap_to_pay"
                    }
                )
            }
            // Runs even when the setting has no channel list, so the previous list's first entry,
            // or null, is selected.
            viewModel.getPayMessageState().value = viewModel.getSelectedDishes().firstOrNull()
            viewModel.setRoundingSetting(setting.rounding_setting)
            viewModel.setSelectedDishes(setting.special_discount_setting_list)
            val tipsSetting = setting.tips
            // A missing tips block counts as disabled.
            viewModel.getSwipeTipsState().value = tipsSetting?.enable == true && user.permissionTips()
            viewModel.getAmountList().clear()
            viewModel.getAmountList().addAll(tipsSetting?.ratios?.map { it.ratio } ?: emptyList())
        }
        return result
    }
}
