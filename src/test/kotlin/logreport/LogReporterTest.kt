/*
 * Checks the shape of LogReporter's payload. buildPayload is expected to put one LogBean under
 * __topic__ (the type plus "_log", so "event" gives "event_log"), __logs__ (a one-element list of
 * the record's fields) and __tags__ (user id, country and platform). buildLogParams is expected to
 * drop the data key when the bean has no data.
 */
package logreport

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A log record is posted as one entry of its topic, tagged with the device's common values. */
@RunWith(RobolectricTestRunner::class)
class LogReporterTest {

    @Test
    fun payloadNestsOneRecordUnderItsTopicWithTheCommonTags() {
        val bean = LogBean("2026-01-01_7", "okHttp", "u1", "shop1", "S01(Main)", "MY", null, null, mapOf("k" to "v"))

        val payload = LogReporter.buildPayload("event", bean)

        assertEquals("event_log", payload["__topic__"])
        val logs = payload["__logs__"] as List<*>
        assertEquals(1, logs.size)
        val log = logs[0] as Map<*, *>
        assertEquals("2026-01-01_7", log["log_id"])
        assertEquals("event", log["log_type"])
        assertEquals("shop1", log["shop_id"])
        assertEquals("S01(Main)", log["store_code"])
        assertEquals("", log["time"])
        assertEquals("", log["xid"])
        assertEquals(mapOf("k" to "v"), log["data"])
        val tags = payload["__tags__"] as Map<*, *>
        assertEquals("u1", tags["ui"])
        assertEquals("MY", tags["cc"])
        assertEquals("android", tags["pf"])

        assertFalse((LogReporter.buildLogParams("event", bean.copy(data = null))).containsKey("data"))
    }
}
