/*
 * Joins the SKU attribute name and each extra option's value names into one label, each followed
 * by "/", then cuts the last slash: "Large" and "Spicy" give "Large/Spicy".
 */
package com.fensaren.data.delivery.common.model.ext

import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import app.date.LanguageHelper
import util.bool.orFalse

fun DishesItemInfoItemModel.getsSpecOptionsName(): String {
    val specStr = StringBuilder()
    // Attribute names that LanguageHelper.isDefaultName accepts, and blank or null ones, are left
    // out.
    if (!LanguageHelper.isDefaultName(sku_attribute?.name ?: "")) {
        if (sku_attribute?.name?.isBlank()?.not().orFalse()) {
            specStr.append(sku_attribute?.name).append("/")
        }
    }
    extraOptionList?.forEach EachOption@{ combinedOption ->
        combinedOption.values?.forEach EachOption@{ option ->
            specStr.append(option.name).append("/")
        }
    }

    // Drop the trailing "/" separator
    return if (specStr.isBlank()) {
        ""
    } else {
        val temp = specStr.toString()
        temp.substring(0, specStr.length - 1)
    }
}
