/*
 * Converts shopping-cart dishes into order-creation models and builds display labels for one cart
 * dish. The mapper turns each selected-needs and selected-options map into ExtraParamsModel
 * entries, one per group key, each carrying only the ids of the chosen extras. collectDishNames
 * gathers the SKU name first, then option names, then need labels.
 */
package order.dish.mapping

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.order.model.confirm.ExtraParamsModel
import com.fensaren.data.order.model.confirm.OrderCreateDishModel
import com.fensaren.talmero.order.model.ShoppingCarDishes
import com.fensaren.project_common.utils.PriceFormatter

/**
 * A null needs or options map becomes an empty list. Every dish gets the same isReorder flag, and
 * seatNumber stays null when the cart has none.
 */
fun List<ShoppingCarDishes>.toOrderCreateDishes(isReorder: Boolean): List<OrderCreateDishModel> {
    return map { shoppingCarDish ->
        OrderCreateDishModel(
            extra_needing_list = shoppingCarDish.selectedNeeds?.map { (key, extras) ->
                ExtraParamsModel(key, extras.map { it.id }.toMutableList())
            } ?: emptyList(),
            extra_option_list = shoppingCarDish.selectedOptions?.map { (key, extras) ->
                ExtraParamsModel(key, extras.map { it.id }.toMutableList())
            } ?: emptyList(),
            spu_id = shoppingCarDish.carDishes.id,
            sku_id = shoppingCarDish.carDishes.skuId,
            quantity = shoppingCarDish.quantity,
            item_id = shoppingCarDish.id,
            is_open_price = shoppingCarDish.carDishes.isOpenPrice,
            open_price = shoppingCarDish.carDishes.openPrice,
            remark = shoppingCarDish.carDishes.remark,
            weight = shoppingCarDish.carDishes.weight,
            seat_number = shoppingCarDish.seatNumber?.toString(),
            is_takeaway = isReorder
        )
    }
}

fun ShoppingCarDishes.collectDishNames(): List<String> {
    val result = mutableListOf<String>()
    // An empty SKU name is skipped, so a dish without a named SKU adds only its option and need
    // labels.
    this.selectedSku?.also { sku ->
        if (!StringUtils.isEmpty(sku.name)) {
            result.add(sku.name)
        }
    }
    this.selectedOptions?.also { options ->
        result.addAll(
            options.values.flatten().map { it.name }
        )
    }
    this.selectedNeeds?.also { needs ->
        result.addAll(
            needs.values.flatten().map {
                // Need labels carry their price after a space, as the name plus " " plus the
                // formatted price, while option labels are names only.
                it.name + " " + PriceFormatter.formatWithSymbol(it.price)
            }
        )
    }
    return result
}
