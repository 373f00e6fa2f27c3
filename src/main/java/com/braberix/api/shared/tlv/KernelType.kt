/*
 * Maps a registered application provider identifier string to one of a fixed set of card kernels,
 * falling back to UNKNOWN when nothing matches.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.Util

/**
 * Enumeration of common kernels
 */
enum class KernelType(val rid:String) {
	VISA("A000000003"),
	VISA_US_DEBIT("A000000098"),
	MASTERCARD("A000000004"),
	AMERICAN_EXPRESS("A000000025"),
	DISCOVER1("A000000152"),
	DISCOVER2("A000000324"),
	JCB("A000000065"),
	FLASH("A000000277"),
	PBOC("A000000333"),
	PURE("D999999999"),
	UNKNOWN("");

	companion object {
		/**
		 * Tries to initialize a kernelType given the rid tag value.
		 */
		@JvmStatic
		fun parse(rid:String?):KernelType {
			if (Util.isBlank(rid)) {
				return KernelType.UNKNOWN
			}
			// Matching is exact and case-sensitive, so "a000000003" gives UNKNOWN rather than
			// VISA.
			values().forEach {
				if (it.rid == rid) {
					return it
				}
			}
			return KernelType.UNKNOWN
		}
	}
}
