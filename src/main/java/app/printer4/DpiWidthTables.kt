package app.printer4

/**
 * Keys must match the resolution string exactly; values are dots per line.
 */
object DpiWidthTables {
    // 58mm 宽度对应 DPI 的打印像素
    val widths58mm = mapOf(
        "180dpi" to 384,
        "203dpi" to 410,
        "300dpi" to 665
    )

    // 80mm 宽度对应 DPI 的打印像素
    val widths80mm = mapOf(
        "180dpi" to 576,
        "203dpi" to 640,
        "300dpi" to 945
    )
}
