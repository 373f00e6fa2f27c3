/*
 * Robolectric tests that run against the application context. The language test and the clock test
 * put their shared settings back afterwards, so later tests start from the defaults.
 */
package app

import android.content.Context
import android.util.DisplayMetrics
import androidx.test.core.app.ApplicationProvider
import app.common.util.LanguageManager
import app.date.TimezoneDateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import screen.density.DisplayDensityScaler

/** The rules the start sets up: screen scaling, the chosen language and the clock style. */
@RunWith(RobolectricTestRunner::class)
class StartRulesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun narrowScreensAreScaledToTheDesignWidthAndWideOnesLeftAlone() {
        val narrow = DisplayMetrics().apply { widthPixels = 300; density = 1f; densityDpi = 160 }
        DisplayDensityScaler.scaleForWidth(narrow)
        assertEquals(0.8f, narrow.density, 0.001f)
        // 128 is 160 × 0.8, so density and densityDpi are scaled by the same factor.
        assertEquals(128, narrow.densityDpi)

        val wide = DisplayMetrics().apply { widthPixels = 400; density = 1f; densityDpi = 160 }
        DisplayDensityScaler.scaleForWidth(wide)
        // The wide screen is expected to keep both its density and its densityDpi unchanged.
        assertEquals(1f, wide.density, 0.001f)
        assertEquals(160, wide.densityDpi)
    }

    @Test
    fun aChosenLanguageLocalizesTheContextAndNoChoiceKeepsIt() {
        val manager = LanguageManager(context)
        manager.selectedLanguage = ""
        // With no language selected, localizedContext must be the very same instance as the
        // context, not a copy.
        assertSame(context, manager.localizedContext)

        manager.selectedLanguage = "id"
        assertEquals("id", manager.localizedContext!!.resources.configuration.locales[0].language)
        // Clears the selection so the "id" choice does not carry over into later tests.
        manager.selectedLanguage = ""
    }

    @Test
    fun twelveHourModeFormatsWithOneMeridiemMarker() {
        // The second argument turns twelve-hour mode on. The finally block turns it off again.
        TimezoneDateManager.setTimezone("UTC", true)
        try {
            // 13 hours after the epoch in UTC is 13:00. The pattern asks for HH, yet the expected
            // text is 01:00 PM, so twelve-hour mode replaces the hour field and adds one marker.
            val text = TimezoneDateManager.formatMillis(13 * 3_600_000L, "yyyy-MM-dd HH:mm")
            assertEquals("1970-01-01 01:00 PM", text)
        } finally {
            TimezoneDateManager.setTimezone("UTC", false)
        }
        // Back in 24-hour mode, the same instant formats as 13:00 with no marker.
        assertEquals("1970-01-01 13:00", TimezoneDateManager.formatMillis(13 * 3_600_000L, "yyyy-MM-dd HH:mm"))
    }
}
