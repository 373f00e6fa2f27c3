/*
 * Receives checkout data as router-injected properties and shows a Compose screen for special
 * discounts. The two list properties hold raw JSON strings, and the remaining properties hold
 * nullable flags. onCreate parses both lists with Gson and passes them, with two of the flags, to
 * the view model. It then sets the screen content. The properties must be filled before onCreate
 * reads them; otherwise the constructor defaults are what gets parsed and passed on.
 */
package com.fensaren.zenritra.special_discount.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.shop.model.SpecialDiscountSettingModel
import com.fensaren.zenritra.special_discount.ui.page.SpecialDiscountPage
import com.fensaren.zenritra.special_discount.view_model.SpecialDiscountViewModel
import com.therouter.router.Autowired
import dagger.hilt.android.AndroidEntryPoint
import util.bool.orFalse

@AndroidEntryPoint
class SpecialDiscountActivity(
    @JvmField
    @Autowired(name = "dish_list")
    var dishList: String? = "",

    @JvmField
    @Autowired(name = "special_discount_setting_list")
    var specialDiscountSettingList: String? = "",

    @JvmField
    @Autowired(name = "is_fee_v2")
    var isFeeV2: Boolean? = false,

    @JvmField
    @Autowired(name = "is_dishes_inclusive_tax")
    var isDishesInclusiveTax: Boolean? = false,

    @JvmField
    @Autowired(name = "is_tax_discounted")
    var isTaxDiscounted: Boolean? = false
) : Hilt_SpecialDiscountActivity() {
    /**
     * viewModels() creates this lazily on first access and scopes it to the activity, so it
     * outlives configuration changes; the loadDishes call in onCreate is its first use.
     */
    private val viewModel: SpecialDiscountViewModel by viewModels()

    /**
     * Runs again after every recreation, so loadDishes is called each time with whatever values
     * the properties hold at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Route extras arrive as JSON strings and are parsed before handing them to the view model
        viewModel.loadDishes(
            isFeeV2.orFalse(),
            isDishesInclusiveTax.orFalse(),
            GsonUtils.fromJson<List<SpecialDiscountSettingModel>>(
                specialDiscountSettingList,
                object : TypeToken<List<SpecialDiscountSettingModel>>() {}.type),
            GsonUtils.fromJson<List<CheckoutSplitDishesModel>>(
                dishList,
                object : TypeToken<List<CheckoutSplitDishesModel>>() {}.type))

        // The content is set only after the load request has been made, so the screen's first
        // composition follows it.
        setContent {
            SpecialDiscountPage()
        }
    }
}
