/*
 * State of the terminal's key library around a transaction: the DUKPT KSN is advanced once when
 * a transaction starts and the state is reset at its end.
 */
package com.braberix.utils.crypto

import android.content.Context

interface CryptoLibraryState {
    fun startTransaction(): Boolean
    fun incKSN(): Boolean
    fun endOfTransaction(): Boolean
    fun setContext(context: Context?)
}
