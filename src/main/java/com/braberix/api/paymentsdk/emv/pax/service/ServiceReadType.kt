/*
 * The reader type (PAX reader flags) that the current card read uses.
 */
package com.braberix.api.paymentsdk.emv.pax.service

object ServiceReadType {
    @Volatile
    private var readType: Byte = 0

    @JvmStatic
    fun setReadType(type: Byte) {
        readType = type
    }

    @JvmStatic
    fun getReadType(): Byte = readType
}
