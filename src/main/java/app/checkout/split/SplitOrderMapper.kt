/*
 * Converts a parent order's unpaid extra costs and dishes into keyed split entries, then turns the
 * user's selections back into checkout request models. The toSplit functions seed mutableStateOf
 * fields that Compose can observe and edit. The to-Models functions read those same state fields
 * back, so they should run on the maps built earlier, after the user has edited them. toSpecNames
 * builds the display lines shown for each dish.
 */
package app.checkout.split

import androidx.compose.runtime.mutableStateOf
import app.date.CurrencyFormatter
import app.ui.modifier.isNotDefault
import com.fensaren.data.checkout.model.CheckoutSplitAdditionalCostModel
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.order.model.detail.DishItem
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.getPaymentInfo
import com.fensaren.zenritra.split_order.model.SplitAdditionalCost
import com.fensaren.zenritra.split_order.model.SplitDish

// ── PhoneParentOrderDetailModel → SplitAdditionalCost map ─────────────────────────────────────────────────────────────

fun PhoneParentOrderDetailModel.toSplitAdditionalCosts(): Map<String, SplitAdditionalCost> {
    // Entries are keyed by cost name, so two unpaid costs with the same name, or two with no name,
    // collapse into one entry; the later cost replaces the earlier one.
    val map = mutableMapOf<String, SplitAdditionalCost>()
    // If payment, its payment info or the unpaid cost list is null, the result is an empty map.
    payment?.getPaymentInfo()?.unpaid_additional_costs?.forEach { cost ->
        val uid = cost.name ?: ""
        // Only "fixed_amount" costs start their editable amount at the full value, for example 500
        // starts at 500; any other calculation method starts at 0, while cost.amount is still
        // passed separately.
        val isFixed = cost.cal_method.taken_type == "fixed_amount"
        map[uid] = SplitAdditionalCost(
            mutableStateOf(if (isFixed) cost.amount else 0L),
            cost.name ?: "",
            isFixed,
            mutableStateOf(true),
            cost.amount,
            cost.cal_method,
            cost.tax,
        )
    }
    return map
}

// ── PhoneParentOrderDetailModel → SplitDish map (confirmed and unconfirmed sub-orders, normal dishes) ───────────────────────

fun PhoneParentOrderDetailModel.toSplitDishes(): Map<String, SplitDish> {
    // Keyed by dish item id, so the same id appearing in two sub-orders keeps only the later item.
    val map = mutableMapOf<String, SplitDish>()
    // Only CONFIRMED or UNCONFIRMED sub-orders are read, and within them only items with status
    // "normal".
    sub_order_list
        ?.filter { it.status == "CONFIRMED" || it.status == "UNCONFIRMED" }
        ?.forEach { subOrder ->
            subOrder.dishes_item_info?.items
                ?.filter { it.status == "normal" }
                ?.forEach { item ->
                    val uuid = item.id ?: ""
                    // Editable state starts at the item's fare sub_total and full quantity, and
                    // unselected; a missing value defaults to 0.
                    map[uuid] = SplitDish(
                        mutableStateOf(item.fare?.sub_total ?: 0L),
                        mutableStateOf(item.quantity ?: 0),
                        mutableStateOf(false),
                        item.id ?: "0",
                        item.spu_name ?: "",
                        item.toSpecNames(),
                        item.quantity ?: 0,
                        item.fare?.item_sale_price ?: 0L,
                        subOrder.id ?: "",
                        item.spec?.name,
                        item.extra_needing_list,
                        item.extra_option_list,
                        item,
                    )
                }
        }
    return map
}

// ── DishItem → spec name list ───────────────────────────────────────

fun DishItem.toSpecNames(): List<String> {
    val names = mutableListOf<String>()
    // The spec name goes first, and only when isNotDefault accepts it. Option values follow, then
    // needing values.
    if (spec?.name.isNotDefault()) names.add(spec?.name ?: "")

    extra_option_list
        ?.filter { it.values?.isNotEmpty() == true }
        ?.forEach { option -> option.values?.forEach { names.add(it.name ?: "") } }

    // Each needing value becomes "name price", using CurrencyFormatter.formatPrice; a missing
    // sale_price is formatted as 0.
    extra_needing_list
        ?.filter { it.values?.isNotEmpty() == true }
        ?.forEach { extra -> extra.values?.forEach { names.add("${it.name ?: ""} ${CurrencyFormatter.formatPrice(it.sale_price ?: 0L)}") } }

    return names
}

// ── Selected items → data-layer model list ────────────────────────────────────────────────────────────────────────

fun Map<String, SplitAdditionalCost>.toAdditionalCostModels():
        List<CheckoutSplitAdditionalCostModel> = values
    .filter { !it.canSelect || it.isSelected.value }
    .map {
        // A cost is sent if canSelect is false, or if the user selected it.
        CheckoutSplitAdditionalCostModel(
            name = it.name,
            amount = it.amount.value.toLong(),
            callMethod = it.callMethod,
            tax = it.tax
        )
    }

/**
 * Only selected dishes are sent, each with its edited quantity. Every model gets the same isFeeV2
 * flag.
 */
fun Map<String, SplitDish>.toDishModels(isFeeV2: Boolean): List<CheckoutSplitDishesModel> = values
    .filter { it.isSelected.value }
    .map {
        // A null spec_name is sent as an empty string.
        CheckoutSplitDishesModel(
            sub_order_id       = it.sub_order_id,
            dish_id            = it.dish_id,
            quantity           = it.quantity.value,
            dish_name          = it.dish_name,
            dish_price         = it.dish_price,
            spec_name          = it.spec_name ?: "",
            extra_needing_list = it.extra_needing_list,
            extra_option_list  = it.extra_option_list,
            dishesItem         = it.dishesItem,
            isFeeV2            = isFeeV2,
        )
    }
