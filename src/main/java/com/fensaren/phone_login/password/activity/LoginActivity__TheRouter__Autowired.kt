/*
 * Fills LoginActivity's tips field from routing parameters. autowiredInject asks every parser
 * TheRouter registers to resolve tips, first under an empty key and then under the key "tips", and
 * assigns each non-null result. Later lookups and later parsers overwrite earlier values, so the
 * last non-null result wins.
 */
package com.fensaren.phone_login.password.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.therouter.router.interceptor.AutowiredParser

@Keep
public object LoginActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.3.0."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.3.0"

  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // Objects of any other type are left untouched.
    if (obj is LoginActivity) {
      val parserList: List<AutowiredParser> = TheRouter.parserList
      for (autowiredParser in parserList) {
        var result: Any? = null
        try {
          result = autowiredParser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "",
              0, "", "com.fensaren.phone_login.password.activity.LoginActivity", "tips", false,
              ""))
          if (result != null) {
            obj.tips = result as kotlin.String
          }
        } catch (e: Exception) {
          // A failing parse or cast is swallowed, with the trace printed only when
          // TheRouter.isDebug is set, so the remaining lookups still run.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          result = autowiredParser.parse("kotlin.String", obj, AutowiredItem("kotlin.String",
              "tips", 0, "", "com.fensaren.phone_login.password.activity.LoginActivity", "tips",
              false, "No desc."))
          if (result != null) {
            obj.tips = result as kotlin.String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }
}
