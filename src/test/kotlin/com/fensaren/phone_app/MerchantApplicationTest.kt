package com.fensaren.phone_app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import logreport.LoganLogger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MerchantApplicationTest {
    @Test
    fun applicationStartsThroughTheManifest() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertTrue(app is MerchantApplication)
        // onCreate ran through the log set-up (it makes the log folder) to the crash reporter
        assertTrue(File(LoganLogger.logDir).isDirectory)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith("crash.CrashReporter"))
    }
}
