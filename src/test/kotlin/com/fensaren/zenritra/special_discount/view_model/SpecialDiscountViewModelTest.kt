package com.fensaren.zenritra.special_discount.view_model

import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.model.CheckoutSplitDishesModel
import com.fensaren.data.shop.model.SpecialDiscountSettingModel
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A fixed special discount set on some copies of a dish line (as the special discount screen
 * receives the checkout's dishes) splits the line, counts the discount, and clearing one copy
 * merges it back into the undiscounted copies.
 */
class SpecialDiscountViewModelTest {

    private val dishesJson = """[{"sub_order_id":"so1","id":"d1","quantity":3,"spu_name":"Beef Noodles",
        "item_sale_price":1250,"dishesItem":{"id":"d1","spu_name":"Beef Noodles","quantity":3,
        "fare":{"item_sale_price":1250,"item_price_tax":0}}}]"""

    @Test
    fun fixedDiscountOnTwoCopiesSplitsTheLineAndClearingMergesItBack() {
        val dishes: List<CheckoutSplitDishesModel> =
            GsonUtils.fromJson(dishesJson, object : TypeToken<List<CheckoutSplitDishesModel>>() {}.type)
        val staff = SpecialDiscountSettingModel("Staff", "special_discount_amount", "300")
        val model = SpecialDiscountViewModel()
        model.loadDishes(false, false, listOf(staff), dishes)

        assertEquals(1, model.dishList.size)
        val copies = model.dishList[0].sub_items!!
        assertEquals(3, copies.size)

        model.selectDishes(copies.take(2))
        model.applyDiscount(staff)

        // two discounted single copies and the undiscounted one; 2 x 3.00 off
        assertEquals(3, model.dishList.size)
        assertEquals(2, model.dishList.count { it.special_discount?.amount == 300L })
        assertEquals(600L, model.totalAmount.value)
        assertTrue(model.selectedDishMap.isEmpty())

        model.clearDishDiscount(model.dishList.first { it.special_discount != null })

        assertEquals(2, model.dishList.size)
        val plain = model.dishList.first { it.special_discount == null }
        assertEquals(2, plain.quantity)
        assertEquals(2, plain.sub_items!!.size)
        assertNull(plain.special_discount)
        assertEquals(300L, model.totalAmount.value)
    }

    @Test
    fun aDishListedTwiceKeepsEveryCopyWhenOneIsDiscounted() {
        // Beef Noodles as a line of one and a line of two in the same sub-order.
        val line = { quantity: Int -> dishesJson.trim('[', ']').replace("\"quantity\":3", "\"quantity\":$quantity") }
        val dishes: List<CheckoutSplitDishesModel> =
            GsonUtils.fromJson("[${line(1)},${line(2)}]", object : TypeToken<List<CheckoutSplitDishesModel>>() {}.type)
        val staff = SpecialDiscountSettingModel("Staff", "special_discount_amount", "300")
        val model = SpecialDiscountViewModel()
        model.loadDishes(false, false, listOf(staff), dishes)

        model.selectDishes(listOf(model.dishList[1].sub_items!!.first()))
        model.applyDiscount(staff)

        // one discounted copy and the two undiscounted ones merged
        assertEquals(listOf(2 to null, 1 to 300L), model.dishList.map { it.quantity to it.special_discount?.amount })
        assertEquals(300L, model.totalAmount.value)
    }
}
