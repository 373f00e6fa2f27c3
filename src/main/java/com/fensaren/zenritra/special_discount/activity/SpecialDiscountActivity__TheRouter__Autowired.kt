/*
 * Fills the router-bound properties of SpecialDiscountActivity using the parsers registered in
 * TheRouter.parserList. autowiredInject checks the target's type and then runs ten bindings in a
 * fixed order for every parser. The three Booleans and two Strings are tried first with an empty
 * key, then the same five with their route keys. Each attempt casts the parser's result, writes it
 * only when it is non-null, and swallows any exception, so one failing binding never stops the
 * rest. Because later writes overwrite earlier ones, the keyed attempt and the last parser in the
 * list decide each final value.
 */
package com.fensaren.zenritra.special_discount.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object SpecialDiscountActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by routerdev, and KSP Version is 1.3.0."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.3.0"

    /**
     * Takes Any so a single entry point can accept any object, and it does nothing for objects
     * that are not a SpecialDiscountActivity. It has to run before the activity's onCreate reads
     * the properties.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        //类的Autowired注入

        if (obj is SpecialDiscountActivity) {
            //普通属性注入
            for (item in TheRouter.parserList) {
                // Every binding has its own try block, so an exception from parse or from the cast
                // is caught here and the loop moves on to the next binding.
                try {
                    // This first attempt passes an empty key with the property name
                    // isDishesInclusiveTax; the parser's answer is cast to Boolean?, and a null
                    // answer means the property is left unchanged.
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isDishesInclusiveTax",
                        false,
                        ""
                    )
                    ) as Boolean?
                    if (value != null) {
                    // Written only when the parser produced a value, so the constructor default of
                    // false survives otherwise.
                    obj.isDishesInclusiveTax = value
                    }
                } catch (e: Exception) {
                    // Failures are printed only when TheRouter.isDebug is on; otherwise they are
                    // dropped silently and the property keeps its earlier value.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Same empty-key pattern for isFeeV2.
                try {
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isFeeV2",
                        false,
                        ""
                    )
                    ) as Boolean?
                    if (value != null) {
                    obj.isFeeV2 = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isTaxDiscounted",
                        false,
                        ""
                    )
                    ) as Boolean?
                    if (value != null) {
                    obj.isTaxDiscounted = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Second pass over the same three Booleans, now keyed by their route names and
                // carrying description text. Since it runs after the empty-key attempts, a
                // non-null result here replaces whatever those attempts wrote.
                try {
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "is_dishes_inclusive_tax",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isDishesInclusiveTax",
                        false,
                        "No desc."
                    )
                    ) as Boolean?
                    if (value != null) {
                    // Example: if the empty-key attempt wrote false and this parser returns true,
                    // the property ends as true; if this one returns null, false stays.
                    obj.isDishesInclusiveTax = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "is_fee_v2",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isFeeV2",
                        false,
                        "No desc."
                    )
                    ) as Boolean?
                    if (value != null) {
                    // Overwrites any isFeeV2 value from the empty-key attempt.
                    obj.isFeeV2 = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val value = item.parse(
                        "kotlin.Boolean",
                        obj,
                        AutowiredItem(
                        "kotlin.Boolean",
                        "is_tax_discounted",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "isTaxDiscounted",
                        false,
                        "No desc."
                    )
                    ) as Boolean?
                    if (value != null) {
                    obj.isTaxDiscounted = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // The String bindings follow the same two-step order but cast to String?; a value
                // of any other type makes the cast throw, and the exception is caught below.
                try {
                    val value = item.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "dishList",
                        false,
                        ""
                    )
                    ) as String?
                    if (value != null) {
                    obj.dishList = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val value = item.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                        "kotlin.String",
                        "",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "specialDiscountSettingList",
                        false,
                        ""
                    )
                    ) as String?
                    if (value != null) {
                    obj.specialDiscountSettingList = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Keyed dish_list attempt, which overwrites the empty-key result. The string is
                // stored raw, and onCreate parses it later as a JSON list.
                try {
                    val value = item.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                        "kotlin.String",
                        "dish_list",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "dishList",
                        false,
                        "No desc."
                    )
                    ) as String?
                    if (value != null) {
                    obj.dishList = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val value = item.parse(
                        "kotlin.String",
                        obj,
                        AutowiredItem(
                        "kotlin.String",
                        "special_discount_setting_list",
                        0,
                        "",
                        "com.fensaren.zenritra.special_discount.activity.SpecialDiscountActivity",
                        "specialDiscountSettingList",
                        false,
                        "No desc."
                    )
                    ) as String?
                    if (value != null) {
                    // With several parsers, the whole ten-step sequence repeats for each one, so a
                    // non-null value from a later parser replaces one from an earlier parser. For
                    // two parsers returning "a" then "b" for this key, the property ends as "b".
                    obj.specialDiscountSettingList = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
