/*
 * Builds a trace string of the form hash-fragment-date, where hash is the HashUtils.sha256 of key
 * and fragment is ten random characters.
 */
package com.braberix.api.shared.networking.sdkapi

import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.shared.HashUtils
import com.braberix.api.shared.Util
import kotlin.random.Random

class TraceGenerator(private val provider: ApplicationProvider) {

    companion object {
        @JvmStatic
        fun getOne(key: String): String {
            val hashedKey = with(HashUtils) { key.sha256() }
            val random = listOf("A", "B", "C", "D", "E", "F", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9")

            // Ten draws from sixteen symbols give 16^10, about 1.1 trillion, possible fragments.
            val randomFragment = (1..10)
                .map { Random.nextInt(0, random.size) }
                .map(random::get)
                .joinToString("")

            return "${hashedKey}-${randomFragment}-${Util.getFormattedNowDate()}"
        }
    }
}
