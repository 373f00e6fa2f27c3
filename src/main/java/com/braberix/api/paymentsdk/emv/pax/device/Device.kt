/*
 * Terminal helpers of the PAX EMV flow: the reader type for a set of entry-mode bits and the
 * terminal date and time in the yyyyMMddHHmmss form the kernels' transaction parameters take.
 */
package com.braberix.api.paymentsdk.emv.pax.device

import com.pax.dal.entity.EReaderType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Device {

    /**
     * The reader type whose flags equal the given entry-mode bits (1 magstripe, 2 chip,
     * 4 contactless); DEFAULT when no single type matches.
     */
    @JvmStatic
    fun getReaderType(modes: Int): EReaderType =
        EReaderType.values().firstOrNull { it.eReaderType.toInt() == modes } ?: EReaderType.DEFAULT

    @JvmStatic
    fun getDateAndTime(): String? = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
}
