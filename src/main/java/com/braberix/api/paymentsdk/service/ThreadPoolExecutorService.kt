/*
 * The SDK's background executor and a way back to the main thread. Background tasks run one at a
 * time in submission order, so status updates reach the listener in the order they were raised.
 */
package com.braberix.api.paymentsdk.service

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPoolExecutorService private constructor() :
    ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue()) {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the task at once when called on the main thread, else posts it there.
     */
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    companion object {
        @Volatile
        private var instance: ThreadPoolExecutorService? = null

        @JvmStatic
        fun getInstance(): ThreadPoolExecutorService =
            instance ?: synchronized(this) { instance ?: ThreadPoolExecutorService().also { instance = it } }
    }
}
