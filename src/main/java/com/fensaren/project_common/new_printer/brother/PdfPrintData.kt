/*
 * A Parcelable PDF job made of its PDFPrintType, a list of page numbers and a list of PDF strings.
 */
package com.fensaren.project_common.new_printer.brother

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdfPrintData(
        val type: PDFPrintType,
        var pages: ArrayList<Int>,
        var pdfData: ArrayList<String>
): Parcelable {

}
