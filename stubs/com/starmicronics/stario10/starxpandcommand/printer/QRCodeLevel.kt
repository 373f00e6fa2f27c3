// Stand-in for the Star SDK's QR error correction level: the vendor SDK is not served; the app maps each value to its own command text.
package com.starmicronics.stario10.starxpandcommand.printer

enum class QRCodeLevel {
    L,
    M,
    Q,
    H
}
