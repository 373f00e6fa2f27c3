/*
 * Copies routing arguments into the three fields of ElreNorSelectProductActivity. For each
 * parser in TheRouter.parserList, autowiredInject makes six guarded attempts in a fixed
 * order: isPrintAllProduct twice, then categoryList and spuList, then categoryList and spuList
 * again with the keys named in their @Autowired annotations. A non-null result is assigned at
 * once, so a later attempt or a later parser overwrites an earlier one. A field that nothing
 * resolves keeps its constructor default, which is true for isPrintAllProduct and null for the
 * lists.
 */
package com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object ElreNorSelectProductActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG: String = """Created by sample_dev, and KSP Version is 1.3.0."""

  @JvmStatic
  val THEROUTER_APT_VERSION: String = """1.3.0"""

  /**
   * router 自动注入
   */
  @JvmStatic
  fun autowiredInject(target: Any) {
    // Only this activity type is handled; any other target leaves everything untouched.
    if (target is ElreNorSelectProductActivity) {
      val intent = target;
        TheRouter.parserList.forEach lit@{ service ->
          try {"kotlin.Boolean" 
            ?.let {
              // The cast to Boolean? lets a parser return null for a missing value, which leaves
              // the default true in place rather than writing false.
              val value = service.parse( "kotlin.Boolean" , intent , AutowiredItem(
                    "kotlin.Boolean",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "isPrintAllProduct",
                    false,
                    "")) as Boolean?
              value?.let {
                target.isPrintAllProduct = it
              }
            }
          } catch (exception: Exception) {
            // Exceptions, including a ClassCastException when a parser returns another type, are
            // caught per attempt so one failing field never stops the others; stack traces appear
            // only in debug mode.
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"kotlin.Boolean" 
            ?.let {
              // Passes is_print_all_product, the same key ElreNorActivity reads from the
              // returned result, and runs after the attempt above, so its value wins when both
              // succeed.
              val value = service.parse( "kotlin.Boolean" , intent , AutowiredItem(
                    "kotlin.Boolean",
                    "is_print_all_product",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "isPrintAllProduct",
                    false,
                    "No desc.")) as Boolean?
              value?.let {
                target.isPrintAllProduct = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"kotlin.collections.ArrayList<kotlin.String>" 
            ?.let {
              val value = service.parse( "kotlin.collections.ArrayList<kotlin.String>" , intent , AutowiredItem(
                    "kotlin.collections.ArrayList<kotlin.String>",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "categoryList",
                    false,
                    "")) as ArrayList<String>?
              value?.let {
                target.categoryList = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"kotlin.collections.ArrayList<kotlin.String>" 
            ?.let {
              val value = service.parse( "kotlin.collections.ArrayList<kotlin.String>" , intent , AutowiredItem(
                    "kotlin.collections.ArrayList<kotlin.String>",
                    "",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "spuList",
                    false,
                    "")) as ArrayList<String>?
              value?.let {
                target.spuList = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"kotlin.collections.ArrayList<kotlin.String>" 
            ?.let {
              // Keyed by category_list, the extra name ElreNorActivity reads back from the
              // selection result; as the later attempt for categoryList, its non-null value
              // replaces the one found above.
              val value = service.parse( "kotlin.collections.ArrayList<kotlin.String>" , intent , AutowiredItem(
                    "kotlin.collections.ArrayList<kotlin.String>",
                    "category_list",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "categoryList",
                    false,
                    "No desc.")) as ArrayList<String>?
              value?.let {
                target.categoryList = it
              }
            }
          } catch (exception: Exception) {
            if (TheRouter.isDebug) {
              exception.printStackTrace()
            }
          };try {"kotlin.collections.ArrayList<kotlin.String>" 
            ?.let {
              // Keyed by spu_list; as the last attempt in the loop body, a non-null result here is
              // final for this parser, though a later parser can still replace it.
              val value = service.parse( "kotlin.collections.ArrayList<kotlin.String>" , intent , AutowiredItem(
                    "kotlin.collections.ArrayList<kotlin.String>",
                    "spu_list",
                    0,
                    "",
                    "com.fensaren.phone_printer.printer_receipt.kitchen_receipt.activity.ElreNorSelectProductActivity",
                    "spuList",
                    false,
                    "No desc.")) as ArrayList<String>?
              value?.let {
                target.spuList = it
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
