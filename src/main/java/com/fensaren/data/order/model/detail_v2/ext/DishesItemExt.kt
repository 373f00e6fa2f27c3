/*
 * Builds display text for an ordered dish's chosen spec, options and add-ons. The first dish
 * function joins a duty-free label, the spec name, option names and add-on names with a spaced
 * slash. Add-ons there can carry a formatted price per serving. The second dish function joins the
 * same names with a bare slash, and the combo function lists option and add-on names with quantity
 * text.
 */
package com.fensaren.data.order.model.detail_v2.ext

import com.fensaren.data.order.model.detail_v2.DishComboProduct
import com.fensaren.data.order.model.detail_v2.DishesItem
import com.fensaren.data.order.model.detail_v2.getQuantityString
import com.fensaren.data.order.model.detail_v2.getSalePrice
import com.fensaren.module_data.R
import app.date.CurrencyFormatter
import app.common.util.LanguageHelper
import app.common.util.ResourceStrings
import util.bool.orFalse

/**
 * 获取菜品附加属性
 */
fun DishesItem.getSelectExtraOptionsShowText(dualPriceEnable: Boolean = false, isUseCardPrice: Boolean = false, isShowPrice: Boolean = true): String {
    val resultList = mutableListOf<String>()
    // 含税且免税的菜品显示免税标签
    if (is_inclusive_tax.orFalse() && is_tax_free.orFalse()) {
        resultList.add(ResourceStrings.getString(R.string.common_duty_free))
    }

    // A spec name counts as absent when the language helper treats it as its default value or when
    // it is blank, the same check getsSpecOptionsName uses.
    if (!LanguageHelper.isDefaultValue(spec.name) && !spec.name.isBlank()) {
        resultList.add(spec.name)
    }
    extraOptions?.forEach { options ->
        options.values.forEach {
            resultList.add(it.name)
        }
    }

    extraNeedings?.forEach { neeing ->
        neeing.values.forEach {
            val cnl = if (isShowPrice) {
                // The unit sale price is multiplied by single_serving_quantity, which defaults to
                // 1, so a price of 2.5 with quantity 3 shows as 7.5 once formatted.
                val price = it.getSalePrice(dualPriceEnable = dualPriceEnable, isUseCardPrice = isUseCardPrice) * (it.single_serving_quantity ?: 1)
                " (${CurrencyFormatter.formatPrice(price)}${it.getQuantityString()})"
            } else {
                ""
            }
            resultList.add(it.name + cnl)
        }
    }
    return if (resultList.isNotEmpty()) {
        resultList.joinToString("   /   ")
    } else ""
}

/**
 * 获取菜品的规格和附加属性名称，以 "/" 分隔
 */
fun DishesItem.getsSpecOptionsName(): String {
    val sbr = StringBuilder()
    if (!LanguageHelper.isDefaultValue(spec.name) && !spec.name.isBlank()) {
        sbr.append(spec.name).append("/")
    }
    extraOptions?.forEach { options ->
        options.values.forEach {
            sbr.append(it.name).append("/")
        }
    }
    extraNeedings?.forEach { it ->
        it.values.forEach {
            sbr.append(it.name).append("/")
        }
    }
    // Every name is appended with a trailing slash, so the last character is cut: "Large/Spicy/"
    // becomes "Large/Spicy".
    return if (sbr.isBlank()) "" else sbr.toString().substring(0, sbr.length - 1)
}

/**
 * 获取菜品附加属性
 */
fun DishComboProduct.getSelectExtraOptionsShowText(): String {
    val resultList = mutableListOf<String>()
    extraOptions?.forEach { options ->
        options.values.forEach {
            resultList.add(it.name)
        }
    }
    extraNeedings?.forEach { neeing ->
        neeing.values.forEach {
            // Combo add-ons show their name and quantity text but never a price.
            resultList.add(it.name + it.getQuantityString())
        }
    }
    return if (resultList.isNotEmpty()) {
        resultList.joinToString("   /   ")
    } else ""
}
