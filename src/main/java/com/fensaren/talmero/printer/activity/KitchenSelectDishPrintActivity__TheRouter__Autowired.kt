/*
 * Fills the dishItems field of a KitchenSelectDishPrintActivity by asking each parser registered
 * with TheRouter for an ArrayList<DishItem>. For every parser it tries two lookups: first with an
 * empty key, then with the key "dishItems". Each non-null result overwrites the field, so the last
 * successful lookup across all parsers wins. An object of any other type is ignored.
 */
package com.fensaren.talmero.printer.activity

import androidx.annotation.Keep

import com.fensaren.data.order.model.detail.DishItem
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
object KitchenSelectDishPrintActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.3.0."
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.3.0"

    @JvmStatic fun autowiredInject(obj: Any) {
      if(obj is com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity) {
        val entity = obj
        var parser:AutowiredParser?
        for(element in TheRouter.parserList) {
            parser = element as AutowiredParser
            try {
                val value: ArrayList<DishItem>? = parser.parse(
                "kotlin.collections.ArrayList<com.fensaren.data.order.model.detail.DishItem>", entity, 
                AutowiredItem(
                "kotlin.collections.ArrayList<com.fensaren.data.order.model.detail.DishItem>", "", 
                0, "", 
                "com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity", 
                "dishItems", 
                false, 
                "")
                )
                // Null counts as no value, so the field keeps whatever an earlier parser or lookup
                // set, or else the constructor default.
                if (value != null) {
                    entity.dishItems = value
                }
            } catch (e: Exception){
                // A failing lookup is skipped and the loop carries on; its stack trace is printed
                // only in debug mode.
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
            try {
                // This lookup names the key "dishItems", and it runs after the empty-key attempt,
                // so its result takes precedence for this parser.
                val value: ArrayList<DishItem>? = parser.parse(
                "kotlin.collections.ArrayList<com.fensaren.data.order.model.detail.DishItem>", entity, 
                AutowiredItem(
                "kotlin.collections.ArrayList<com.fensaren.data.order.model.detail.DishItem>", "dishItems", 
                0, "", 
                "com.fensaren.talmero.printer.activity.KitchenSelectDishPrintActivity", 
                "dishItems", 
                false, 
                "No desc.")
                )
                if (value != null) {
                    entity.dishItems = value
                }
            } catch (e: Exception){
                if (TheRouter.isDebug) {
                    e.printStackTrace()
                }
            }
          }
      }
    }
}
