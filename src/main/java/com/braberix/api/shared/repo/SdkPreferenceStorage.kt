/*
 * Preferences the app gives the SDK when it starts it: whether the SDK shows its own screens and
 * whether receipts are handed over as URLs.
 */
package com.braberix.api.shared.repo

object SdkPreferenceStorage {
    @Volatile
    var showUIComponents: Boolean = true

    @Volatile
    var receiptsAsUrls: Boolean = false
}
