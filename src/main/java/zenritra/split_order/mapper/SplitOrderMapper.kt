/*
 * Turns a parent order's detail into editable split-checkout state and turns the edited state back
 * into checkout request models. toSplitAdditionalCosts and toSplitDishes build maps whose entries
 * hold Compose mutable state for amount, quantity and selection. The UI changes that state in
 * place. toCheckoutAdditionalCosts and toCheckoutSplitDishes then read the current values to build
 * the lists sent for checkout.
 */
package zenritra.split_order.mapper

import androidx.compose.runtime.mutableStateOf
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.zenritra.split_order.model.SplitAdditionalCost
import com.fensaren.zenritra.split_order.model.SplitDish
import com.fensaren.project_common.utils.PriceFormatter

/**
 * Entries are keyed by cost name, so a null name becomes the key "" and a later cost with the same
 * name replaces an earlier one. Only "fixed_amount" costs can be toggled and start with their full
 * amount. For example, a fixed cost of 500 gets amount 500, while any other cost of 300 gets
 * amount 0, keeps price 300 and has canSelect false.
 */
fun PhoneParentOrderDetailModel.toSplitAdditionalCosts(): Map<String, SplitAdditionalCost> {
    val additional = mutableMapOf<String, SplitAdditionalCost>()
    // If payment is null, no costs are added and an empty map is returned.
    val paymentData = payment?.let { it.getPaymentInfo() }
    paymentData?.unpaid_additional_costs?.forEach {
        // 填充附加金
        additional[it.name ?: ""] = SplitAdditionalCost(
            amount = mutableStateOf(
                if (it.cal_method.taken_type == "fixed_amount") it.amount else 0L
            ),
            name = it.name ?: "",
            canSelect = it.cal_method.taken_type == "fixed_amount",
            isSelected = mutableStateOf(true),
            originalAmount = it.amount,
            callMethod = it.cal_method,
            tax = it.tax
        )
    }
    return additional
}

/**
 * 拆分菜品数据
 */
fun PhoneParentOrderDetailModel.toSplitDishes(): Map<String, SplitDish> {
    val dishes = mutableMapOf<String, SplitDish>()
    // Only CONFIRMED or UNCONFIRMED sub-orders and only "normal" items are split. Items are keyed
    // by id, so the same id in two sub-orders keeps only the last one. A null id is stored under
    // the key "" but gets dish_id "0".
    sub_order_list
        ?.filter { it.status == "CONFIRMED" || it.status == "UNCONFIRMED" }
        ?.forEach { order ->
            order.dishes_item_info?.items
                ?.filter { it.status == "normal" }
                ?.forEach {
                    // Each dish starts unselected with its full quantity and subtotal, and
                    // remainingQuantity records that starting quantity.
                    dishes[it.id ?: ""] = SplitDish(
                        dishes_price = mutableStateOf(it.fare?.sub_total ?: 0L),
                        quantity = mutableStateOf(it.quantity ?: 0),
                        isSelected = mutableStateOf(false),
                        dish_id = it.id ?: "0",
                        dish_name = it.spu_name ?: "",
                        dish_price = it.fare?.item_sale_price ?: 0L,
                        dish_attrs = it.getDishDescriptions(),
                        total_quantity = it.quantity ?: 0,
                        sub_order_id = order.id ?: "",
                        spec_name = it.spec?.name,
                        extra_needing_list = it.extra_needing_list,
                        extra_option_list = it.extra_option_list,
                        dishesItem = it
                    )
                }
        }
    return dishes
}

/**
 * 获取菜品描述
 */
fun DishItem.getDishDescriptions(): MutableList<String> {
    val descriptions = mutableListOf<String>()
    // The order is spec name, then option value names, then needing values, each shown as its name
    // followed by its sale price formatted with a currency symbol.
    if (!spec?.name.isNullOrEmpty()) descriptions.add(spec?.name ?: "")
    extra_option_list?.filter { !it.values.isNullOrEmpty() }
        ?.flatMap { it.values!! }?.map { it.name ?: "" }
        ?.let { descriptions.addAll(it) }
    extra_needing_list?.filter { !it.values.isNullOrEmpty() }
        ?.flatMap { it.values!! }?.map {
            "${it.name ?: ""} ${PriceFormatter.formatWithSymbol(it.sale_price ?: 0L)}"
        }
        ?.let { descriptions.addAll(it) }
    return descriptions
}

/**
 * Costs that cannot be toggled are always included, and selectable ones only while they are still
 * selected. Each amount comes from its current state, not the original price.
 */
fun Map<String, SplitAdditionalCost>.toCheckoutAdditionalCosts(): List<CheckoutSplitAdditionalCostModel> =
    values.filter { !it.canSelect || it.isSelected.value }.map {
        CheckoutSplitAdditionalCostModel(
            name = it.name,
            amount = it.amount.value.toLong(),
            calMethod = it.callMethod,
            tax = it.tax
        )
    }

/**
 * Only selected dishes are sent, with the quantity currently chosen for the split. A null spec
 * name is sent as "", and useCurrency is copied onto every dish.
 */
fun Map<String, SplitDish>.toCheckoutSplitDishes(useCurrency: Boolean): List<CheckoutSplitDishesModel> =
    values
        .filter { it.isSelected.value }
        .map {
            CheckoutSplitDishesModel(
                sub_order_id = it.sub_order_id,
                id = it.dish_id,
                quantity = it.quantity.value,
                spu_name = it.dish_name,
                item_sale_price = it.dish_price,
                spec_name = it.spec_name ?: "",
                extra_needing_list = it.extra_needing_list?.toMutableList(),
                extra_option_list = it.extra_option_list?.toMutableList(),
                dishesItem = it.dishesItem,
                isFeeV2 = useCurrency,
            )
        }
