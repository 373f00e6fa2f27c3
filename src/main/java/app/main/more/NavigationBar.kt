/*
 * Double-press-to-exit back handling: a first back press shows a short hint, and a second press
 * within two seconds moves the task to the background instead of finishing it.
 */
package app.main.more

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.blankj.utilcode.util.ToastUtils
import mobile.hoxxes.ps.R

@Composable
fun NavigationBar(){
    val activity = LocalContext.current as Activity
    val lastBackPressTime = remember { mutableStateOf(0L) }
    BackHandler(true) {
        // Zero means no earlier press; presses 1500 ms apart move the task back, while presses
        // 2500 ms apart just restart the window.
        if (lastBackPressTime.value != 0L && System.currentTimeMillis() - lastBackPressTime.value <= 2000L) {
            activity.moveTaskToBack(true)
        }else{
            lastBackPressTime.value = System.currentTimeMillis()
            ToastUtils.showShort(R.string.exit_app_tips)
        }
    }
}
