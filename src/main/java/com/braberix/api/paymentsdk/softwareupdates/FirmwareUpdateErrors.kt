/*
 * Maps the integer result of a firmware update call to a named status, with UNKNOWN for any code
 * not in the list; the lookup table is built once from all entries.
 */
package com.braberix.api.paymentsdk.softwareupdates

enum class FirmwareUpdateErrors(val value: Int) {
    NO_ERROR(0),
    UPDATE_UNKNOWN_ERR(-101),
    UPDATE_PERMISSION_ERROR(-99),
    PKG_OR_CLASS_NAME_ERROR(-50),
    INSTALL_FAILED_VERSION_DOWNGRADE(-25),
    INSTALL_FAILED_VERIFICATION_FAILURE(-22),
    FILE_NOT_READ_EXIST(-21),
    GET_SUBID_ERROR(-11),
    UPDATE_MODEM_ERR(-8),
    UPDATE_CUSTOMER_ERR(-7),
    UPDATE_WRITE_PUK_ERR(-6),
    UPDATE_WRITE_SP_IMG_ERR(-5),
    UPDATE_RPC_OPEN_ERR(-4),
    UPDATE_VERIFY_ERR(-3),
    UPDATE_UNZIP_ERR(-2),
    UPDATE_PACKAGE_ERR(-1),
    SERVICE_NOT_AVAILABLE(1),
    INSTALL_FAIL(2),
    TIMEOUT_ERR(3),
    READ_DATA_FAIL(4),
    NO_USBSECURITY_PERMISSION(5),
    UNKNOWN(999999);

    /**
     * Prints the numeric code, not the constant name, so use name where the label is needed.
     */
    override fun toString(): String = value.toString()
    companion object {
        private val IntToCodeMap = HashMap<Int, FirmwareUpdateErrors>()

        init {
            values().forEach { IntToCodeMap[it.value] = it }
        }

        @JvmStatic
        fun getStatus(status: Int): FirmwareUpdateErrors {
            // Any code that is not listed falls back to UNKNOWN, so getStatus(-3) gives
            // UPDATE_VERIFY_ERR while getStatus(7) gives UNKNOWN.
            return IntToCodeMap.getOrElse(status) { UNKNOWN }
        }
    }
}
