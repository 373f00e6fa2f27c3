/*
 * Sets AddPrinterActivity.printerId from route arguments by asking every registered parser for an
 * Int, first under an empty key and then under printer_id.
 */
package com.fensaren.phone_printer.add_printer.activity

import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@kotlin.Suppress("UNCHECKED_CAST")
@androidx.annotation.Keep
public object AddPrinterActivity__TheRouter__Autowired {
  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public val TAG: String = "Created by kymjs, and KSP Version is 1.3.0."

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Any other object is left untouched, so a wrong type is a silent no-op.
    if(obj !is com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity) {
        return
    }
    obj as com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity
    for(autowiredParser in TheRouter.parserList) {
      try {
        val value: kotlin.Int? = autowiredParser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "", 0, "", "com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity", "printerId", false, ""))
        if (value != null) {
          obj.printerId = value
        }
      } catch(e: Exception) {
        // A failing parser is skipped so the others still run, and the trace is printed only in
        // debug mode.
        if(TheRouter.isDebug) {
          e.printStackTrace()
        }
      }

      try {
        // A non-null value here overwrites the empty-key result, and across the loop the last
        // parser that returns a value wins.
        val value: kotlin.Int? = autowiredParser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "printer_id", 0, "", "com.fensaren.phone_printer.add_printer.activity.AddPrinterActivity", "printerId", false, "No desc."))
        if (value != null) {
          obj.printerId = value
        }
      } catch(e: Exception) {
        if(TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
    }
  }
}
