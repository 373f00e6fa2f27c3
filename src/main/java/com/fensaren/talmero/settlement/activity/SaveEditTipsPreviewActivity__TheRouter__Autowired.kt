/*
 * Fills SaveEditTipsPreviewActivity.editTipsList by asking each registered TheRouter parser for an
 * ArrayList<EditTipsModel>. Each parser gets two lookups, first with a blank name, then with
 * edit_tips_list. Any non-null result overwrites the field, so the last successful parse wins.
 */
package com.fensaren.talmero.settlement.activity

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem
import com.fensaren.talmero.settlement.model.EditTipsModel

@Keep
object SaveEditTipsPreviewActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.3.0"
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.3.0."

    /**
     * Does nothing for any other type; null results leave the field unchanged.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is SaveEditTipsPreviewActivity) {
            val activity: SaveEditTipsPreviewActivity = obj

            TheRouter.parserList.forEach { parser ->
                try {
                    (parser.parse("kotlin.collections.ArrayList<com.fensaren.talmero.settlement.model.EditTipsModel>", activity, AutowiredItem("kotlin.collections.ArrayList<com.fensaren.talmero.settlement.model.EditTipsModel>",
                        "", 0, "", "com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity", "editTipsList", false, "")) as ArrayList<EditTipsModel>?)?.let { r ->
                        activity.editTipsList = r
                    }
                } catch (t: Exception) {
                    // Exceptions end only this attempt and print only in debug mode.
                    if (TheRouter.isDebug) {
                        t.printStackTrace()
                    }
                }
                // Runs after the blank-name lookup, so its non-null result takes precedence for
                // this parser.
                try {
                    (parser.parse("kotlin.collections.ArrayList<com.fensaren.talmero.settlement.model.EditTipsModel>", activity, AutowiredItem("kotlin.collections.ArrayList<com.fensaren.talmero.settlement.model.EditTipsModel>",
                        "edit_tips_list", 0, "", "com.fensaren.talmero.settlement.activity.SaveEditTipsPreviewActivity", "editTipsList", false, "No desc.")) as ArrayList<EditTipsModel>?)?.let { r ->
                        activity.editTipsList = r
                    }
                } catch (t: Exception) {
                    if (TheRouter.isDebug) {
                        t.printStackTrace()
                    }
                }
            }
        }
    }
}
