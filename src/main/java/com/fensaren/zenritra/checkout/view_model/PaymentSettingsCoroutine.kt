/*
 * Fetches the user's shop payment settings and, on success, copies them into the checkout view
 * model before returning the same Result. The pay channel list is rebuilt before the default
 * channel is taken from it, then rounding, discounts, tips visibility and tip ratios are applied.
 * A failed fetch changes no model state.
 */
package com.fensaren.zenritra.checkout.view_model

import com.fensaren.data.shop.model.PayChannelSubChargeModel
import com.fensaren.data.shop.model.PhonePayChannelListModel
import com.fensaren.data.shop.model.PaymentSetting
import com.fensaren.data.user.model.User
import com.fensaren.data.user.model.permissionTips

import util.bool.orFalse

internal class PaymentSettingsCoroutine(
    private val model: CheckoutViewModel,
    private val user: User,
) {
    suspend operator fun invoke(): Result<PaymentSetting> {
        return model.shopRepository.fetchShopInfo(user.shopId).apply {
            if (isSuccess) {
                val paymentSetting = getOrThrow()
                model.setShopPaymentSetting(paymentSetting)

                // Keeps only open channels and drops the listed method and enum kinds; a null
                // pay_channel_list gives null here, not an empty list.
                val availableChannels = paymentSetting.pay_channel_list
                    ?.filter { channel ->
                        channel.is_open == true && // Only enabled channels
                            channel.method_enum != "ecr" &&
                            channel.enum != "ezetap" &&
                            channel.method_enum != "pax_si" &&
                            channel.method_enum != "spin" &&
                            channel.method_enum != "tap_to_pay"
                    }
                // Only a non-null list replaces phonePayChannels, so a missing list keeps channels
                // from an earlier fetch.
                if (availableChannels != null) {
                    model.phonePayChannels.let {
                        it.clear()
                        it.addAll(
                            availableChannels.map { c ->
                                PhonePayChannelListModel(
                                    is_enum = c.is_enum.orFalse(), is_open = c.is_open.orFalse(), name = c.name.orEmpty(),
                                    enum = c.enum, method_enum = c.method_enum, braberixSharedSecret = c.braberixSharedSecret,
                                    sub_charge = c.sub_charge?.let { PayChannelSubChargeModel(it.rate, it.name) },
                                )
                            },
                        )
                    }
                }

                // Set default payment channel to the first available channel, or null if none are available
                val defaultChannel = model.phonePayChannels.firstOrNull()
                // Runs whether or not the list was replaced; an empty list sets payChannels to
                // null.
                model.payChannels.value = defaultChannel

                model.setRoundingSetting(paymentSetting.rounding_setting)
                model.setSpecialDiscounts(paymentSetting.special_discount_setting_list)
                // A null tips block counts as disabled, and the user must also pass
                // permissionTips.
                model.swipeTipsState.value =
                    paymentSetting.tips?.enable.orFalse() && user.permissionTips()

                // Entries whose ratio is null are skipped; missing tips or ratios leave amountList
                // empty.
                model.amountList.apply {
                    clear()
                    addAll(
                        paymentSetting.tips?.ratios?.mapNotNull { it.ratio } ?: emptyList(),
                    )
                }
            }
        }
    }
}
