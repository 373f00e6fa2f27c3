/*
 * Fills ElreNorActivity.model from its routing arguments. autowiredInject walks
 * TheRouter.parserList in order and makes two attempts per parser to parse a
 * ElreNorModel for the target. Every non-null result overwrites model, so the last success
 * wins, and model keeps its default null when nothing resolves.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity

import androidx.annotation.Keep
import com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object ElreNorActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = """Created by sample_dev, and KSP Version is 1.3.0."""

  @JvmStatic
  val THEROUTER_APT_VERSION: String = """1.3.0"""

  /**
   * router 自动注入
   */
  @JvmStatic
  fun autowiredInject(target: Any) {
    // Other target types are ignored, so the call does nothing for them.
    if (target is ElreNorActivity) {
      val intent = target;
        TheRouter.parserList.forEach lit@{ service ->
          try {"com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel" 
            ?.let {
              // This attempt and the next differ only in the key and description given to
              // AutowiredItem. The next one carries kitchen_receipt, the name on the @Autowired
              // field, and runs later, so its result takes precedence when both succeed.
              val value = service.parse( "com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel" , intent , AutowiredItem(
                    "com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity",
                    "elreNorModel",
                    false,
                    "")) as ElreNorModel?
              value?.let {
                target.model = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel" 
            ?.let {
              val value = service.parse( "com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel" , intent , AutowiredItem(
                    "com.fensaren.phone_printer.bluetooth_printer.printer.model.ElreNorModel",
                    "kitchen_receipt",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorActivity",
                    "elreNorModel",
                    false,
                    "No desc.")) as ElreNorModel?
              value?.let {
                target.model = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          }
        }
    }
  }

}
