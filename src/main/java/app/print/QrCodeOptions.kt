/*
 * Describes a QR code for the Star printer library: content plus a model, level and size that
 * default to Model2, L and 3 and can be overridden.
 */
package app.print

import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel

class QrCodeOptions(
    val content: String,
) {
    var model = QRCodeModel.Model2

    var level = QRCodeLevel.L

    var size = 3

    /**
     * Each with-setter returns this same instance, so calls chain.
     */
    fun withModel(model: QRCodeModel) = apply {
        this.model = model
    }

    fun withLevel(level: QRCodeLevel) = apply {
        this.level = level
    }

    fun withSize(size: Int) = apply {
        this.size = size
    }
}
