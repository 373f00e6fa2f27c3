/*
 * A Parcelable print job that pairs an ImagePrnType with a list of string entries to print as
 * images.
 */
package com.fensaren.project_common.new_printer.brother

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImagePrintData(
    var dataType: ImagePrnType,
    var imagePrnData: ArrayList<String>
): Parcelable {

}

enum class ImagePrnType {
    ImageFile,
    ImageFiles,
    BitmapData,
    Closures
}
