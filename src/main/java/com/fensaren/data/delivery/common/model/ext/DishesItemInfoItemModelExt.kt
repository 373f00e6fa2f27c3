/*
 * Builds a slash-joined label for a dish item from its SKU attribute name and the names of every
 * value in each extra option list. For example, a SKU name "Large" and one option "Spicy" give
 * "Large/Spicy".
 */
package com.fensaren.data.delivery.common.model.ext

import com.fensaren.data.delivery.common.model.DishesItemInfoItemModel
import app.common.util.LanguageHelper
import util.BooleanUtils

fun DishesItemInfoItemModel.getsSpecOptionsName(): String {
    val stringBuilder = StringBuilder()
    // The SKU name is added only when it is not blank and LanguageHelper does not treat it as a
    // default value.
    if (!LanguageHelper.isDefaultValue(sku_attribute?.name ?: "") && BooleanUtils.isTrue(sku_attribute?.name?.isNotBlank())) {
        stringBuilder.append(sku_attribute?.name)
        stringBuilder.append("/")
    }
    extraOptionList?.forEach { extraOptionList ->
        extraOptionList.values?.forEach { optionset ->
            stringBuilder.append(optionset.name)
            stringBuilder.append("/")
        }
    }
    // Each added entry ends with "/", so the builder is blank only when nothing was added;
    // returning early keeps the substring below from getting an end index of -1.
    if (stringBuilder.isBlank()) {
        return ""
    }
    // drop the trailing separator
    return stringBuilder.toString().substring(0, stringBuilder.length - 1)
}
