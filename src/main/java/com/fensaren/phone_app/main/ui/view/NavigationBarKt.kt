/*
 * Intercepts back presses in Compose: a first press records its time and shows an exit hint toast,
 * and a second press within 2000 ms sends the task to the background.
 */
package com.fensaren.phone_app.main.ui.view

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.R

object NavigationBarKt {
    @Composable
    fun NavigationBar() {
        val context = LocalContext.current as Activity
        // Zero means no first press has been recorded, and remember keeps the timestamp across
        // recompositions.
        val backPressTime = remember { mutableStateOf(0L) }

        BackHandler {
            handleBackPress(backPressTime, context)
        }
    }

    private fun handleBackPress(backPressTime: MutableState<Long>, activity: Activity) {
        // 检查是否在规定时间内再次点击了返回键
        if (backPressTime.value != 0L && System.currentTimeMillis() - backPressTime.value <= 2000L) {
            // For example, presses at 10000 and 11500 ms differ by 1500, which is within 2000, so
            // the task moves back without finishing the activity.
            activity.moveTaskToBack(true)
        } else {
            backPressTime.value = System.currentTimeMillis()
            ToastUtils.showShort(R.string.exit_app_tips)
        }
    }
}
