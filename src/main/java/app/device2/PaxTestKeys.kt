package app.device2

/**
 * PAX 测试相关 key
 */
object PaxTestKeys {
    /**
     * Changing these strings detaches any value already saved under the old key.
     */
    val testIpKey = "key_pax_test_ip"
    val testAccountKey = "key_pax_test_account"
}
