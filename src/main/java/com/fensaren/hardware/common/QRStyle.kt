/*
 * Holds mutable QR code print settings, centered and unrotated by default, with any field
 * overridable through named constructor arguments.
 */
package com.fensaren.hardware.common

import com.fensaren.hardware.common.enums.Align
import com.fensaren.hardware.common.enums.Rotate

/**
 * As a data class, instances with equal settings compare equal, and copy() yields a changed
 * variant.
 */
data class QRStyle(
    var dotSize: Int = 0x04,//DotSize
    var errorLevel: Int = 0,//fault tolerant rate
    var symbology: Int = 1,//Encoding Method
    var width: Int = -1,//QR code width
    var height: Int = -1,//QR Code Height
    var xOffset: Int = 0,//QR Code X axis offset
    var yOffset: Int = 0,//QR Code Y axis offset
    var align: Align = Align.CENTER,//QR code alignment
    var rotate: Rotate = Rotate.ROTATE_0,//QR Code Rotation
    var format: Int = 80//Print format
)
