/*
 * Holds fixed sample order data: one weighed dish item, a list that repeats it, and a lookup of
 * receipt types by name.
 */
package app.testdata

import com.fensaren.data.checkout.model.AdditionalCostsList
import com.fensaren.data.order.model.detail_v2.DishesFare
import com.fensaren.data.order.model.detail_v2.DishesItem
import com.fensaren.data.order.model.detail_v2.Spec
import com.fensaren.data.printer.constant.OrderReceipt

object TestOrderData {
    /**
     * A weighed dish: quantity 2, weight 1.23 in kg, fixed sale_price 111222, not open priced,
     * with a 1000 special discount labelled as a test.
     */
    val testDishItem = DishesItem(
        quantity = 2,
        spuName = "Beef and Mushroom Burg Turkish (Big)",
        spec = Spec(name = "Default"),
        is_open_price = false,
        fare = DishesFare(sale_price = 111222),
        special_discount = AdditionalCostsList(1000, null, 0, "test dish discount", null),
        is_weight_dishes = true,
        weight = 1.23,
        weight_unit = "kg",
    )
    /**
     * Holds three references to the same DishesItem object, not three copies.
     */
    val testDishItems = listOf(
        testDishItem,
        testDishItem,
        testDishItem
    )
    /**
     * Keys repeat the OrderReceipt constant names so a type can be chosen by string. mapOf keeps
     * this insertion order when the map is iterated.
     */
    val receiptTypes = mapOf(
        "customer_dine_in" to OrderReceipt.customer_dine_in,
        "customer_take_away" to OrderReceipt.customer_take_away,
        "customer_delivery" to OrderReceipt.customer_delivery,
        "customer_self_pick_up" to OrderReceipt.customer_self_pick_up,
        "customer_self_delivery" to OrderReceipt.customer_self_delivery,
        "pre_checkout" to OrderReceipt.pre_checkout,
        "checkout" to OrderReceipt.checkout,
        "report" to OrderReceipt.report,
        "temporary_table_code" to OrderReceipt.temporary_table_code,
        "refund" to OrderReceipt.refund
    )
}
