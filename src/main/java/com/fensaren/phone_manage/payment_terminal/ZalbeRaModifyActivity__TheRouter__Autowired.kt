/*
 * Fills ZalbeRaModifyActivity.params from TheRouter's registered parsers, keyed by the
 * model's class name. Each parser is asked twice, first with an empty name and then with the name
 * params. Every non-null answer overwrites the field, so the last answer in iteration order wins.
 */
package com.fensaren.phone_manage.payment_terminal

import androidx.annotation.Keep
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
object ZalbeRaModifyActivity__TheRouter__Autowired {
  @JvmStatic
  fun autowiredInject(obj: Any) {
    // Any other object is left untouched.
    if (obj !is ZalbeRaModifyActivity) {
      return
    }
    TheRouter.parserList.forEach { parser ->
      try {
        val key = "com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel"
        // A value of another type makes this cast throw; the catch swallows it so later lookups
        // still run.
        var value = parser.parse<Any?>(key, obj, AutowiredItem(key,"",0,"","com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity","params",false,"")) as ThirdPartyTerminalItemModel?
        if (value != null) {
          obj.params = value
        }
      } catch (e: Exception) {
        // Outside debug builds failures are silent, and params keeps its previous value.
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
      try {
        val key = "com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel"
        var value = parser.parse<Any?>(key, obj, AutowiredItem(key,"params",0,"","com.fensaren.phone_manage.payment_terminal.ZalbeRaModifyActivity","params",false,"No desc.")) as ThirdPartyTerminalItemModel?
        if (value != null) {
          obj.params = value
        }
      } catch (e: Exception) {
        if (TheRouter.isDebug) {
          e.printStackTrace()
        }
      }
    }
  }

  @JvmStatic
  val TAG: String = "Created by kymjs, and KSP Version is 1.3.0."

  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.3.0"
}
