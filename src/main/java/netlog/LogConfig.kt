package netlog

/**
 * Which entries NetLogger writes. mode 0 writes none, mode 1 writes all (for traffic) or those
 * whose tag is in filters (for general entries), any other mode only traffic whose URL contains a
 * filter entry; detailLevel 0 adds request and response bodies and headers to traffic entries.
 */
data class LogConfig(
    var mode: Int,
    var detailLevel: Int,
    var filters: List<String>
)
