/*
 * Keeps a cyclic transaction counter as a string in the app-data row keyed TRANSACTION_COUNTER.
 * increment reads the value through get, falling back to RepoConstants.TRANSACTION_COUNTER_VALUE
 * when nothing is stored. It advances the value modulo MAX_TRANSACTION_COUNT, saves the plain
 * number and returns it zero-padded to TRANSACTION_COUNTER_SIZE. save and update both overwrite
 * the latest row or create one.
 */
package com.braberix.api.shared.repo.util

import com.braberix.api.shared.Util
import com.braberix.api.shared.repo.DatabaseKeys
import com.braberix.api.shared.repo.RepoConstants
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.AppDataE
import com.braberix.api.shared.repo.repo.TransactionCounterDao

object TransactionCounterHelper: TransactionCounterDao {

    private fun padLeftZeros(inputString: String, length: Int): String {
        // Right-aligns the trimmed input in a field of the given width, then turns every space
        // into '0'; for example, "42" with length 6 gives "000042". Inputs longer than the width
        // are not cut.
        return String.format("%" + length + "s", inputString.trim { it <= ' ' }).replace(' ', '0')
    }

    override fun delete() {
        val appData = RepoManager.findLatest(DatabaseKeys.TRANSACTION_COUNTER)
        if (appData != null) {
            RepoManager.delete(appData)
        }
    }

    override fun get(): String? {
        val value: String?

        val appData = RepoManager.findLatest(DatabaseKeys.TRANSACTION_COUNTER)
        if (appData != null && Util.isNotBlank(appData.value)) {
            value = appData.value
            return value
        }
        return null
    }

    override fun increment(): String {

        val counterXXX: String? = get()

        val counterValueStr: String
        if (Util.isBlank(counterXXX)) {
            counterValueStr = RepoConstants.TRANSACTION_COUNTER_VALUE
        } else {
            counterValueStr = counterXXX!!
        }

        // Throws NumberFormatException if the stored text is not a valid Int.
        val counterVal = counterValueStr.toInt()

        // Keeps the result within 1..MAX_TRANSACTION_COUNT. If MAX were 9999, a stored 9999 gives
        // 0 + 1 = 1, wrapping around, and a stored 41 gives 42.
        val incrementedAt = (counterVal % RepoConstants.MAX_TRANSACTION_COUNT + 1).toString()

        // The unpadded number is stored, so padding applies only to the returned string.
        save(incrementedAt)

        return padLeftZeros(incrementedAt, RepoConstants.TRANSACTION_COUNTER_SIZE)
    }

    override fun save(counter: String) {
        // Reuses the latest counter row when present, so the counter is never duplicated by this
        // method.
        val appData = RepoManager.findLatest(DatabaseKeys.TRANSACTION_COUNTER)
        if (appData != null) {
            // Update
            appData.value = counter
            RepoManager.update(appData)
        } else {
            RepoManager.create(AppDataE(DatabaseKeys.TRANSACTION_COUNTER, counter))
        }
    }

    override fun update(counter: String) {
        save(counter)
    }
}
