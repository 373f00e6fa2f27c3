/*
 * The version number of a prepaid BIN list, as the server numbers it.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

@JvmInline
value class BinListVersion(val value: Int)
