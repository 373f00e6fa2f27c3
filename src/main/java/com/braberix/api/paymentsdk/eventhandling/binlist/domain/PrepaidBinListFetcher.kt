/*
 * Remote source of BIN lists by version and of the latest version number, both nullable.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.domain

interface PrepaidBinListFetcher {
    suspend fun fetch(version: Int): BinList?
    suspend fun getBinListVersion(): Int?
}
