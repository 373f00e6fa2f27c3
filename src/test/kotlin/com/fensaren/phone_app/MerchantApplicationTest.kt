package com.fensaren.phone_app

import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
        // onCreate ran through to the log set-up, which makes the log folder
        assertTrue(File(app.filesDir, "logan_v1").isDirectory)
    }
}
