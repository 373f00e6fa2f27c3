/*
 * Keeps at most one CheckoutTask per platform name. startTask gets or creates a task and polls it,
 * while flushTasks cancels every task and records their platform names in CheckoutSessionStore.
 * The class extends Binder, so it can be handed to a bound service's clients.
 */
package app.session

import android.os.Binder
import com.fensaren.data.delivery.common.constant.Platform
import dralarel.poll.DralaRelPollTask
import task.CheckoutTask

class CheckoutTaskManager : Binder() {
    val tasks = mutableMapOf<String, CheckoutTask>()

    fun flushTasks() {
        // pendingIds is cleared first so it lists only the tasks flushed by this call.
        CheckoutSessionStore.pendingIds.clear()
        tasks.forEach { entry ->
            entry.value.cancel()
            CheckoutSessionStore.pendingIds.add(entry.value.platformName)
        }
        tasks.clear()
    }

    fun startTask(shopId: String, platform: String, isCancel: Boolean) {
        getOrCreateTask(shopId, platform, isCancel)?.let { task ->
            if (!isCancel) {
                task.shopId = shopId
                task.pollAll()
            }
        }
    }

    fun getOrCreateTask(
        shopId: String,
        platform: String?,
        isCancel: Boolean,
    ): CheckoutTask? {
        // A null or empty platform returns null, so startTask does nothing.
        if (platform.isNullOrEmpty()) return null
        var task = tasks[platform]

        // 取消时返回已被取消并移除的任务
        if (isCancel && task != null) {
            task.cancel()
            tasks.remove(platform)
            return task
        }

        // A cancelled task left in the map is replaced rather than reused.
        if (task == null || task.isCanceled()) {
            // Only dralarel gets a task; any other platform yields null and nothing is stored.
            task = if (Platform.dralarel.name == platform) {
                DralaRelPollTask(shopId)
            } else {
                null
            }
            task?.let { tasks[platform] = it }
        }
        return task
    }
}
