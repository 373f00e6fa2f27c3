/*
 * Converts shopping-cart dishes into order-creation models and builds display labels for one cart
 * dish. The mapper turns each selected-needs and selected-options map into ExtraParamsModel
 * entries, one per group key, each carrying only the ids of the chosen extras. collectDishNames
 * gathers the SKU name first, then option names, then need labels.
 */
package order.dish.mapping

import app.ext.StringUtils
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
            alacarteParams = shoppingCarDish.selectedNeeds?.map { (key, extras) ->
                ExtraParamsModel(key, extras.map { it.id })
            } ?: emptyList(),
            specificationsParams = shoppingCarDish.selectedOptions?.map { (key, extras) ->
                ExtraParamsModel(key, extras.map { it.id })
            } ?: emptyList(),
            product_category_id = shoppingCarDish.carDishes.id,
            product_sku_id = shoppingCarDish.carDishes.skuId,
            quantity = shoppingCarDish.quantity,
            cartId = shoppingCarDish.id,
            isOpenPrice = shoppingCarDish.carDishes.isOpenPrice,
            openPrice = shoppingCarDish.carDishes.openPrice,
            remark = shoppingCarDish.carDishes.remark,
            weight = shoppingCarDish.carDishes.weight,
            seatNumber = shoppingCarDish.seatNumber?.toString(),
            isReorder = isReorder
        )
    }
}

fun ShoppingCarDishes.collectDishNames(): List<String> {
    val result = mutableListOf<String>()
    // An empty SKU name is skipped, so a dish without a named SKU adds only its option and need
    // labels.
    this.selectedSku?.also { sku ->
        if (StringUtils.isNotEmpty(sku.name)) {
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
                it.name + " " + PriceFormatter.formatPrice(it.price)
            }
        )
    }
    return result
}
