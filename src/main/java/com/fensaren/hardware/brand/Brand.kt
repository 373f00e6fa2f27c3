/*
 * Lists the printer brands that PrinterBrandFactory can build a driver for.
 */
package com.fensaren.hardware.brand

/**
 * Desc: 设备品牌
 */
enum class Brand {
    IMIN,
    TIANYU,
    TIANYU_SMART,
    SUNMI,
    TELPO_M1,
}
