/*
 * Converts incomplete-transaction records between the domain IncompleteTransactionData and its
 * stored IncompleteTransactionDataE form on every call. Lookups load every row through
 * RepoManager.findAll and filter in memory, so get, delete by reference and the Unknown-status
 * query each cost a full read.
 */
package com.braberix.api.shared.repo.helper

import com.braberix.api.shared.domain.IncompleteTransactionData
import com.braberix.api.shared.enums.IncompleteTransactionStatus
import com.braberix.api.shared.repo.RepoManager
import com.braberix.api.shared.repo.model.IncompleteTransactionDataE

class IncompleteTransactionHelper {
    companion object {
        /**
         * JvmStatic lets Java callers reach these companion functions as static methods on
         * IncompleteTransactionHelper.
         */
        @JvmStatic
        fun findAll() = RepoManager.findAll(IncompleteTransactionDataE::class.java)
                .map { it.toDomainClass() }

        @JvmStatic
        fun get(transactionReference: String) = findAll()
                .find { it.transactionReference == transactionReference }

        @JvmStatic
        fun save(incompleteTransactionData: IncompleteTransactionData) {
            RepoManager.create(IncompleteTransactionDataE.from(incompleteTransactionData))
        }

        @JvmStatic
        fun update(incompleteTransactionData: IncompleteTransactionData) {
            RepoManager.update(IncompleteTransactionDataE.from(incompleteTransactionData))
        }

        @JvmStatic
        fun delete(transactionReference: String) {
            get(transactionReference)?.let {
                delete(it)
            }
        }

        @JvmStatic
        fun delete(incompleteTransactionData: IncompleteTransactionData) {
            RepoManager.delete(IncompleteTransactionDataE.from(incompleteTransactionData))
        }

        @JvmStatic
        fun getPendingMessagesWithUnknownStatus() =
                findAll().filter { it.statusIncomplete == IncompleteTransactionStatus.Unknown }
    }
}
