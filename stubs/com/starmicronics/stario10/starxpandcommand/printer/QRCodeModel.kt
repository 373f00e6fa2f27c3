// Stand-in for the Star SDK's QR code model: the vendor SDK is not served; the app maps each value to its own command text.
package com.starmicronics.stario10.starxpandcommand.printer

enum class QRCodeModel {
    Model1,
    Model2
}
