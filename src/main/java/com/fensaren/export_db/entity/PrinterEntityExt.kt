/*
 * Works out how many characters fit on one printed line, from the brand, the connection type,
 * print_width and the manual resolution settings.
 */
package com.fensaren.export_db.entity


fun PrinterEntity.getMaxPaperWidth(brand:String):Int{
    if( brand == "tian_yu_big"){
        return 80;
    }
    val egal = brand == "tian_yu"
    // 每行预留的空白字符数
    var blank_count = if(egal) 1 else if (brand == "imin") 2 else if( printer_type == "usb") 1 else 0;
    // 宽度为0时每行32个字符，否则48个字符；手动设置分辨率时按宽度/12计算

    if (print_width == 0) {
        // For example, brand tian_yu with width 0 and no manual setting gives 32 - 1 = 31.
        return if(isResolutionManually == true ) ((manuallyWidth?:384) / 12) else (32 - blank_count)
    }
    return if(isResolutionManually == true ) ((manuallyWidth?:576) / 12) else (48 - blank_count)
}
