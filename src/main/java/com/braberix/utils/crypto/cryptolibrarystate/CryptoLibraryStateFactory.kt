/*
 * Builds the library state: each call creates a new CryptoLibraryStatePax for the context, so its
 * CryptoInitializationException reaches the caller.
 */
package com.braberix.utils.crypto.cryptolibrarystate

import android.content.Context
import com.braberix.utils.crypto.CryptoInitializationException
import com.braberix.utils.crypto.CryptoLibraryState

class CryptoLibraryStateFactory {
    companion object {
        @JvmStatic
        @Throws(CryptoInitializationException::class)
        fun generateInstance(context: Context): CryptoLibraryState {
            return CryptoLibraryStatePax(context)
        }
    }
}
