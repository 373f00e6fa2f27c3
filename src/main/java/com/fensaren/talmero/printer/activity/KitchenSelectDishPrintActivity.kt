/*
 * Screen that takes a list of dishes through the router-injected dishItems field and shows it in
 * KitchenSelectDishPrintPage.
 */
package com.fensaren.talmero.printer.activity

import android.os.Bundle

import androidx.activity.compose.setContent

import com.fensaren.data.order.model.detail.DishItem
import com.therouter.router.Autowired

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class KitchenSelectDishPrintActivity(
    @JvmField @Autowired var dishItems: ArrayList<DishItem>? = null
) : Hilt_KitchenSelectDishPrintActivity() {

    @JvmField
    var selectedDishes: ArrayList<DishItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the same list instance as dishItems, or a fresh empty list when nothing was
        // injected, so the page never receives null.
        selectedDishes = dishItems ?: arrayListOf()
        setContent {
            KitchenSelectDishPrintPage(selectedDishes)
        }
    }
}
