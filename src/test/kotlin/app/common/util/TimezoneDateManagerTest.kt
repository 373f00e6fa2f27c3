package app.common.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Times are shown in the shop's timezone, on a 12-hour clock when the shop asks for one. */
@RunWith(RobolectricTestRunner::class)
class TimezoneDateManagerTest {

    @Test
    fun timesFollowTheShopTimezoneAndClock() {
        AppConfigHelper.countryCode = "US"
        val noon = 1_704_081_600_000L // 2024-01-01 04:00 UTC, noon in Kuala Lumpur

        TimezoneDateManager.setTimezone("Asia/Kuala_Lumpur", false)
        assertEquals("Asia/Kuala_Lumpur", AppConfigHelper.getTimezone())
        assertEquals("2024-01-01 12:00", TimezoneDateManager.formatTime(noon, "yyyy-MM-dd HH:mm"))

        TimezoneDateManager.setTimezone("America/New_York", true)
        assertEquals("2023-12-31 11:00 PM", TimezoneDateManager.formatTime(noon, "yyyy-MM-dd HH:mm"))
        // the AM/PM marker goes before a zone field, quoted or not
        assertEquals("hh:mm a'Z'", TimezoneDateManager.createDateFormat("HH:mm'Z'").toPattern())
        assertEquals("hh:mm aZ", TimezoneDateManager.createDateFormat("HH:mmZ").toPattern())
        assertEquals("11:00 PM", TimezoneDateManager.createDateFormat("HH:mm").format(java.util.Date(noon)))
    }
}
