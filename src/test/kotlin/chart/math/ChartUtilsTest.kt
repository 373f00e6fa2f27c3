package chart.math

import org.junit.Assert.assertEquals
import org.junit.Test

/** The curve chart's x labels: the in-store report draws a single point when it has no detail rows or one day. */
class ChartUtilsTest {

    @Test
    fun aSinglePointGivesNoTimeLabels() {
        assertEquals(emptyList<String>(), ChartUtils.formatTimeLabels(listOf(0L), "day"))
    }
}
