/*
 * Cache keys of the PAX terminal's developer settings.
 */
package app.pax

object CacheKeys {
    /**
     * The terminal IP that the checkout menu's developer field saves; dev builds hand it to
     * SharedConfig at start.
     */
    fun getIpKey() = "pax_terminal_ip"

    /** The developer switch that keys a fixed test card into PAX sales, refunds and voids. */
    fun paxTestCardKey() = "pax_test_card"
}
