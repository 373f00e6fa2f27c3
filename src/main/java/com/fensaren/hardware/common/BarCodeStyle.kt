/*
 * Holds barcode layout settings as a mutable data class: dot width, bar height, readability,
 * symbology code, overall size, offsets, alignment and rotation, all with defaults.
 */
package com.fensaren.hardware.common

import com.fensaren.hardware.common.enums.Align
import com.fensaren.hardware.common.enums.Rotate

data class BarCodeStyle(
    var dotWidth: Int = 2, // 设置条形码中一个点的宽度
    var barHeight: Int = 162, // 设置条形码的高度
    var readable: Int = 0, // 条形码的识别读
    var symbology: Int = 8, // 条形码类型
    var width: Int = -1, // 设置条形码的宽度
    var height: Int = -1, // 设置条形码的高度
    var xOffset: Int = 0,
    var yOffset: Int = 0,
    var align: Align = Align.LEFT,
    var rotate: Rotate = Rotate.ROTATE_0,
)
