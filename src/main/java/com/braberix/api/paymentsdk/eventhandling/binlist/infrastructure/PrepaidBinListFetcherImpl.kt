/*
 * Turns BinListApiInterface responses into domain values: a successful download becomes a BinList
 * and a successful version query becomes its number, while API, network and unknown errors are
 * logged and yield null. Callers therefore get a value or null, never a NetworkResponse, though a
 * BIN string that is not eight characters still throws from Bin.
 */
package com.braberix.api.paymentsdk.eventhandling.binlist.infrastructure

import com.braberix.api.paymentsdk.eventhandling.binlist.domain.Bin
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.BinList
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.BinListVersion
import com.braberix.api.paymentsdk.eventhandling.binlist.domain.PrepaidBinListFetcher
import com.braberix.api.shared.Logger
import com.braberix.api.shared.networking.crapi.BinListApiInterface
import com.braberix.api.shared.networking.crapi.NetworkResponse

class PrepaidBinListFetcherImpl(private val binListApiInterface: BinListApiInterface) : PrepaidBinListFetcher {
    override suspend fun fetch(version: Int): BinList? {
        val response = binListApiInterface.downloadBinListFile(version)
        when (response) {
            is NetworkResponse.Success -> {
                // The version comes from the response body, not from the requested version
                // argument, so the result reflects what the server sent even if it differs from
                // what was asked for.
                return BinList(
                    version = BinListVersion(response.body.version),
                    binList = response.body.binList.map { Bin(it) },
                )
            }

            is NetworkResponse.ApiError -> {
                Logger.error("Failed to download prepaid binlist file: ${response.body.message ?: "unknown error"} and the code is ${response.code}")
                return null
            }

            is NetworkResponse.NetworkError -> {
                Logger.error("Failed to download prepaid binlist file: ${response.error.message ?: "unknown error"}")
                return null
            }

            is NetworkResponse.UnknownError -> {
                // UnknownError may carry no error, hence the safe call; a missing error or a
                // missing message both log "unknown error".
                Logger.error("Failed to download prepaid binlist file: ${response.error?.message ?: "unknown error"}")
                return null
            }
        }
    }

    override suspend fun getBinListVersion(): Int? {
        val response = binListApiInterface.getLatestBinListVersion()
        when (response) {
            is NetworkResponse.Success -> {
                return response.body.version
            }

            is NetworkResponse.ApiError -> {
                Logger.error("Failed to get prepaid binlist version: ${response.body.message ?: "unknown error"} and the code is ${response.code}")
                return null
            }

            is NetworkResponse.NetworkError -> {
                Logger.error("Failed to get prepaid binlist version: ${response.error.message ?: "unknown error"}")
                return null
            }

            is NetworkResponse.UnknownError -> {
                Logger.error("Failed to get prepaid binlist version: ${response.error?.message ?: "unknown error"}")
                return null
            }
        }
    }
}
