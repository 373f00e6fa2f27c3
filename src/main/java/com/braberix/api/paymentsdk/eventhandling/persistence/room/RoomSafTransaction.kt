/*
 * Defines a saf_transaction row keyed by transactionReference, with the transaction body held as a
 * ciphered byte blob. Equality and hashing are written by hand because a ByteArray field would
 * otherwise compare by identity.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "saf_transaction")
data class RoomSafTransaction(
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) @PrimaryKey val transactionReference: String,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER) val amount: Long,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) val currency: String,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) val hashedPan: String,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) val paymentScenario: String,
    @ColumnInfo(typeAffinity = ColumnInfo.BLOB) val cipheredTransaction: ByteArray,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER) val transactionDate: Long,
    @ColumnInfo(typeAffinity = ColumnInfo.TEXT) val uniqueMessageID: String,
    @ColumnInfo(typeAffinity = ColumnInfo.INTEGER) val retries: Int
) {
    /**
     * Only the reference, amount, currency, hashedPan and ciphered bytes decide equality, so a row
     * whose retries went from 0 to 1 still equals its earlier copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RoomSafTransaction

        if (transactionReference != other.transactionReference) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (hashedPan != other.hashedPan) return false
        if (!cipheredTransaction.contentEquals(other.cipheredTransaction)) return false
        return true
    }

    /**
     * Folds in the same five fields that equals checks, multiplying by 31 at each step, so equal
     * objects share a hash code.
     */
    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + hashedPan.hashCode()
        result = 31 * result + transactionReference.hashCode()
        result = 31 * result + cipheredTransaction.contentHashCode()
        return result
    }
}
