/*
 * Keeps the editable state of the special-discount screen as Compose state so the UI recomposes: a
 * flat list of dish rows, the rows the user has selected, a running discount total and a loading
 * flag. loadDishes must run first; it stores the fee mode, the tax flag and the setting list, and
 * expands multi-quantity dishes. The selection then feeds applyDiscount or clearDishDiscount. Each
 * of these rebuilds the groups with regroupDishes, which empties the selection and recalculates
 * the total. finishWithResult returns the list as JSON to the calling activity.
 */
package com.fensaren.zenritra.special_discount.view_model

import android.app.Activity
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.fee.model.CalcSpecialAmountModel
import com.fensaren.data.checkout.fee.model.CurrencySetting
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.checkout.model.SpecialDiscountModel
import com.fensaren.data.checkout.model.getBeforeTax
import com.fensaren.data.shop.model.SpecialDiscountSettingModel
import com.fensaren.project_common.utils.PriceFormatter

import app.checkout.fee.FeeCalculator
import app.checkout.fee.FeeCalculator2
import app.payment.dishPrice
import app.payment.specialDiscountTotal
import util.bool.orFalse

import java.math.BigDecimal
import java.util.ArrayList
import java.util.UUID

internal class SpecialDiscountViewModel : ViewModel() {

    /**
     * Top-level rows. A row with quantity above one carries single-quantity copies in sub_items,
     * each with its own uid.
     */
    val dishList = mutableStateListOf<CheckoutSplitDishesModel>()

    /**
     * Result of specialDiscountTotal over dishList, refreshed by updateTotalAmount after every
     * load or regroup.
     */
    val totalAmount = mutableStateOf(0L)

    var discountSettingList: List<SpecialDiscountSettingModel>? = null
        private set

    /**
     * Picks FeeCalculator2 over FeeCalculator in applyDiscount; only loadDishes sets it.
     */
    private var feeV2: Boolean = false
    private var dishesInclusiveTax: Boolean = false

    private fun updateTotalAmount() {
        totalAmount.value = dishList.specialDiscountTotal(dishesInclusiveTax)
    }

    /**
     * Removes the discount from one dish object in place. Regrouping then lets that dish merge
     * back into a matching undiscounted group.
     */
    fun clearDishDiscount(dish: CheckoutSplitDishesModel) {
        loading.value = true
        dish.special_discount = null
        regroupDishes()
    }

    /**
     * Replaces the list rather than appending to it. Every row and child gets a fresh random uid,
     * so uids from an earlier load do not carry over.
     */
    fun loadDishes(
        feeV2: Boolean,
        dishesInclusiveTax: Boolean,
        discountSettingList: List<SpecialDiscountSettingModel>,
        dishList: List<CheckoutSplitDishesModel>
    ) {
        this.feeV2 = feeV2
        this.dishesInclusiveTax = dishesInclusiveTax
        this.discountSettingList = discountSettingList
        this.dishList.clear()
        dishList.onEach { item: CheckoutSplitDishesModel ->
            val quantity = item.quantity ?: 0
            // Example: quantity 3 gives a parent row of quantity 3 with three children of quantity
            // 1. A quantity of null, 0 or 1 leaves sub_items null.
            val subItems = if (quantity > 1) {
                // 拆分成单件
                val count = item.quantity!!
                val subItems = ArrayList<CheckoutSplitDishesModel>(10)
                for (i in 0 until count) {
                    subItems += item.copy(quantity = 1, uid = UUID.randomUUID().toString(), sub_items = null)
                }
                subItems.toMutableList()
            } else null
            this.dishList += item.copy(uid = UUID.randomUUID().toString(), sub_items = subItems)
        }
        updateTotalAmount()
    }

    fun isDishesInclusiveTax(): Boolean = dishesInclusiveTax

    /**
     * Keyed by uid, so two copies of the same dish are selected independently; every regroup
     * clears it.
     */
    val selectedDishMap = mutableStateMapOf<String, CheckoutSplitDishesModel>()

    fun selectDishes(items: List<CheckoutSplitDishesModel>) {
        val selectedKeys = selectedDishMap.keys.toList()
        val allKeys = items.map {
            it.uid
        }

        // True when every given uid is already selected, or when the list is empty. The call then
        // deselects them all; otherwise it selects all, so it acts as a select-all toggle for a
        // group.
        val noSelected = allKeys.isEmpty() || allKeys.all {
            selectedKeys.contains(it)
        }

        if (noSelected) {
            items.forEach {
                selectedDishMap.remove(key = it.uid)
            }
        } else {
            items.forEach {
                selectedDishMap[it.uid] = it
            }
        }
    }

    fun toggleDishSelection(subItem: CheckoutSplitDishesModel) {
        if (selectedDishMap.containsKey(subItem.uid)) {
            selectedDishMap.remove(subItem.uid)
        } else {
            selectedDishMap[subItem.uid] = subItem
        }
    }

    /**
     * Rebuilds dishList from scratch, so rows may be split or merged and old row objects reused
     * and mutated. The selection is cleared because the grouping it was made against has changed.
     */
    fun regroupDishes() {
        val newDishList = mutableListOf<CheckoutSplitDishesModel>()
        dishList.onEach {
            splitDishInto(newDishList, it)
        }
        dishList.clear()
        dishList.addAll(newDishList)

        selectedDishMap.clear()
        updateTotalAmount()
    }

    // Merges the dish into an identical undiscounted group of newDishList, or adds it (or its sub items) as new entries.
    private fun splitDishInto(
        newDishList: MutableList<CheckoutSplitDishesModel>, dish: CheckoutSplitDishesModel
    ) {
        // Two rows group only if order, name, spec and both extra lists are equal and neither
        // carries a special discount, so discounted rows always stay on their own.
        fun sameGroup(model: CheckoutSplitDishesModel): Boolean = model.sub_order_id == dish.sub_order_id
                && model.spu_name == dish.spu_name && model.spec_name == dish.spec_name
                && model.extra_needing_list == dish.extra_needing_list && model.extra_option_list == dish.extra_option_list
                && model.special_discount == null && dish.special_discount == null
        val model = newDishList.firstOrNull {
            sameGroup(it)
        }

        // A group row with no match is flattened: each child is placed on its own, so children
        // that now differ, for example one that is discounted, separate.
        if (model == null) {
            if (dish.sub_items == null) {
                newDishList += dish
            } else {
                dish.sub_items!!.onEach { next ->
                    splitDishInto(newDishList, next)
                }
            }
        } else if (dish.sub_items != null) {
            dish.sub_items!!.onEach { next ->
                splitDishInto(newDishList, next)
            }
        } else {
            // Merging turns a single row into a group. Example: three identical undiscounted
            // singles give one row of quantity 2 after the second and quantity 3 with three
            // children after the third. The copies are made from model, not from dish.
            if (model.sub_items == null) {
                val subItems = mutableListOf<CheckoutSplitDishesModel>()
                subItems += model.copy(quantity = 1, uid = UUID.randomUUID().toString(), sub_items = null)
                subItems += model.copy(quantity = 1, uid = UUID.randomUUID().toString(), sub_items = null)
                model.sub_items = subItems
                model.quantity = 2
            } else {
                model.sub_items!!.add(model.copy(quantity = 1, uid = UUID.randomUUID().toString(), sub_items = null))
                model.quantity = (model.quantity ?: 1) + 1
            }
        }
    }

    val loading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Writes a new SpecialDiscountModel onto every selected dish, replacing any earlier one, then
     * regroups.
     */
    fun applyDiscount(settingModel: SpecialDiscountSettingModel) {
        loading.value = true
        selectedDishMap.values.onEach { selectedDish ->
            val fee = selectedDish.dishesItem?.fare
            if (feeV2) {
                // Any type other than the amount type is treated as a percentage, so a value of 15
                // becomes 0.15. The price is always passed for a quantity of one.
                val discountResult = if (settingModel.type == "special_discount_amount") {
                    feeCalculator.calcDishDiscountByAmount(
                        selectedDish.dishPrice().toDouble(),
                        BigDecimal.valueOf(1),
                        settingModel.value.toLong()
                    )
                } else {
                    feeCalculator.calcDishDiscountByRate(
                        selectedDish.dishPrice().toDouble(),
                        BigDecimal.valueOf(1),
                        settingModel.value.toDouble() * 0.01
                    )
                }
                // V2 stores the rounded amount as discount and the unrounded amount as
                // total_after_fee; the tax and total fields stay 0.
                selectedDish.special_discount = SpecialDiscountModel(
                    name = settingModel.name,
                    type = settingModel.type,
                    value = settingModel.value,
                    amount = discountResult.amountAfterRound,
                    taxDiscountAmount = 0,
                    totalAmount = 0,
                    amountBeforeRound = discountResult.amountBeforeRound,
                    isFeeV2 = feeV2
                )
            } else {
                // The legacy path works on the pre-tax price. With no fare, the tax price is 0 and
                // tax inclusion defaults to false.
                val formula: CalcSpecialAmountModel = FeeCalculator.calcSpecialAmount(
                    type = settingModel.type,
                    value = settingModel.value,
                    price = selectedDish.getBeforeTax(),
                    tax_amount = fee?.item_price_tax ?: 0,
                    isTaxDiscount = (fee?.tax?.is_discounted).orFalse(),
                    currencySetting = currencySetting
                )
                selectedDish.special_discount = SpecialDiscountModel(
                    name = settingModel.name,
                    type = settingModel.type,
                    value = settingModel.value,
                    amount = formula.discount,
                    taxDiscountAmount = formula.taxDicount,
                    totalAmount = formula.total,
                    isFeeV2 = feeV2
                )
            }
        }
        regroupDishes()
    }

    /**
     * Decimal places and separator are read once, when the view model is built.
     */
    val currencySetting =
        CurrencySetting(PriceFormatter.decimalPlaces, PriceFormatter.decimalSeparator)

    /**
     * Created on first use and then shared for the life of the view model.
     */
    private val feeCalculatorLazy = lazy {
        createFeeCalculator()
    }
    val feeCalculator: FeeCalculator2
        get() = feeCalculatorLazy.value

    private fun createFeeCalculator(): FeeCalculator2 {
        return FeeCalculator2()
    }

    /**
     * setResult must come before finish so the result reaches the caller. The extra holds the
     * whole list, groups and sub_items included, as a JSON string under dish_list.
     */
    fun finishWithResult(activity: Activity) {
        val json = GsonUtils.toJson(dishList)
        activity.setResult(
            Activity.RESULT_OK, Intent().putExtra("dish_list", json)
        )
        activity.finish()
    }
}
