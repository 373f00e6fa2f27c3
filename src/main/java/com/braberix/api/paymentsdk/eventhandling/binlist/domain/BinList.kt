/*
 * Pairs a BIN list version with the BINs it contains.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

data class BinList(
    val version: BinListVersion,
    val binList: List<Bin>
)
