/*
 * A Parcelable template print job carrying an optional key, an edit type, item maps, Parcelable
 * replacers, an optional model name, a copy count and a peel flag.
 */
package com.fensaren.project_common.new_printer.brother

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TemplatePrintData(
        var key: Int?,
        var type: TemplateEditType,
        var itemList: ArrayList<HashMap<String, String>>,
        var replacer: ArrayList<Parcelable>,
        var modelName: String?,
        var copies: Int,
        var peel: Boolean
): Parcelable {

}
