/*
 * Implements RoomSafTransactionDao over the saf_transaction table using Room's low-level SQLite
 * statement API. Every method runs its SQL through performSuspending, so callers suspend while
 * Room lends a connection. Writes (insert, delete, retries update) ask for a writable connection
 * inside a transaction, and reads ask for a read-only one without a transaction. Each query method
 * prepares a statement, binds its arguments by 1-based position, steps it and closes it in a
 * finally block, so the statement is released even when a step throws. Rows map to
 * RoomSafTransaction by looking columns up by name, and the insert adapter writes the same nine
 * columns in a fixed order.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomSafTransaction
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
class RoomSafTransactionDao_Impl(
  __db: RoomDatabase,
) : RoomSafTransactionDao {
  /**
   * Database whose connections every method borrows through performSuspending; it is assigned once
   * in init and only read afterwards.
   */
  private val __db: RoomDatabase

  /**
   * Binds one RoomSafTransaction to the nine-placeholder INSERT, so the bind indexes 1 to 9 must
   * follow the column list in the query text.
   */
  private val __insertAdapterOfRoomSafTransaction: EntityInsertAdapter<RoomSafTransaction>
  init {
    this.__db = __db
    this.__insertAdapterOfRoomSafTransaction = object : EntityInsertAdapter<RoomSafTransaction>() {
      // OR ABORT makes a constraint conflict fail this statement with an exception rather than
      // replace or ignore the existing row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `saf_transaction` (`transactionReference`,`amount`,`currency`,`hashedPan`,`paymentScenario`,`cipheredTransaction`,`transactionDate`,`uniqueMessageID`,`retries`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: RoomSafTransaction) {
        statement.bindText(1, entity.transactionReference)
        statement.bindLong(2, entity.amount)
        statement.bindText(3, entity.currency)
        statement.bindText(4, entity.hashedPan)
        statement.bindText(5, entity.paymentScenario)
        statement.bindBlob(6, entity.cipheredTransaction)
        statement.bindLong(7, entity.transactionDate)
        statement.bindText(8, entity.uniqueMessageID)
        // retries is an Int widened to a Long for SQLite and narrowed back with toInt on read, so
        // a value such as 3 round-trips unchanged.
        statement.bindLong(9, entity.retries.toLong())
      }
    }
  }

  /**
   * Runs inside a write transaction, so an aborted insert propagates to the caller and leaves no
   * row behind.
   */
  public override suspend fun insertSafTransaction(roomSafTransaction: RoomSafTransaction): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomSafTransaction.insert(_connection, roomSafTransaction)
  }

  /**
   * Returns the number of rows removed, read from the connection's change count after the single
   * step; 0 means no row had that reference.
   */
  public override suspend fun deleteSafTransaction(transactionReference: String): Int {
    val _sql: String = "DELETE FROM saf_transaction WHERE transactionReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transactionReference)
        _stmt.step()
        // The change count reflects the last statement run on this connection, so it has to be
        // read right after step and before anything else executes.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the first row whose transactionReference matches, or null when none does; only one
   * step is taken, so any further matching rows are not read.
   */
  public override suspend fun getSafTransactionByReference(transactionReference: String): RoomSafTransaction? {
    val _sql: String = "SELECT * FROM saf_transaction WHERE transactionReference = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, transactionReference)
        // Columns are looked up by name because SELECT * does not fix their position in this code;
        // a missing column throws before any row is read.
        val _columnIndexOfTransactionReference: Int = getColumnIndexOrThrow(_stmt, "transactionReference")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfHashedPan: Int = getColumnIndexOrThrow(_stmt, "hashedPan")
        val _columnIndexOfPaymentScenario: Int = getColumnIndexOrThrow(_stmt, "paymentScenario")
        val _columnIndexOfCipheredTransaction: Int = getColumnIndexOrThrow(_stmt, "cipheredTransaction")
        val _columnIndexOfTransactionDate: Int = getColumnIndexOrThrow(_stmt, "transactionDate")
        val _columnIndexOfUniqueMessageID: Int = getColumnIndexOrThrow(_stmt, "uniqueMessageID")
        val _columnIndexOfRetries: Int = getColumnIndexOrThrow(_stmt, "retries")
        val _result: RoomSafTransaction?
        if (_stmt.step()) {
          val _tmpTransactionReference: String
          _tmpTransactionReference = _stmt.getText(_columnIndexOfTransactionReference)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpHashedPan: String
          _tmpHashedPan = _stmt.getText(_columnIndexOfHashedPan)
          val _tmpPaymentScenario: String
          _tmpPaymentScenario = _stmt.getText(_columnIndexOfPaymentScenario)
          val _tmpCipheredTransaction: ByteArray
          _tmpCipheredTransaction = _stmt.getBlob(_columnIndexOfCipheredTransaction)
          val _tmpTransactionDate: Long
          _tmpTransactionDate = _stmt.getLong(_columnIndexOfTransactionDate)
          val _tmpUniqueMessageID: String
          _tmpUniqueMessageID = _stmt.getText(_columnIndexOfUniqueMessageID)
          val _tmpRetries: Int
          _tmpRetries = _stmt.getLong(_columnIndexOfRetries).toInt()
          _result = RoomSafTransaction(_tmpTransactionReference,_tmpAmount,_tmpCurrency,_tmpHashedPan,_tmpPaymentScenario,_tmpCipheredTransaction,_tmpTransactionDate,_tmpUniqueMessageID,_tmpRetries)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every row into a new list in whatever order SQLite returns them, since the query has no
   * ORDER BY; an empty table gives an empty list, never null.
   */
  public override suspend fun getAllTransactions(): List<RoomSafTransaction> {
    val _sql: String = "SELECT * FROM saf_transaction"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfTransactionReference: Int = getColumnIndexOrThrow(_stmt, "transactionReference")
        val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
        val _columnIndexOfCurrency: Int = getColumnIndexOrThrow(_stmt, "currency")
        val _columnIndexOfHashedPan: Int = getColumnIndexOrThrow(_stmt, "hashedPan")
        val _columnIndexOfPaymentScenario: Int = getColumnIndexOrThrow(_stmt, "paymentScenario")
        val _columnIndexOfCipheredTransaction: Int = getColumnIndexOrThrow(_stmt, "cipheredTransaction")
        val _columnIndexOfTransactionDate: Int = getColumnIndexOrThrow(_stmt, "transactionDate")
        val _columnIndexOfUniqueMessageID: Int = getColumnIndexOrThrow(_stmt, "uniqueMessageID")
        val _columnIndexOfRetries: Int = getColumnIndexOrThrow(_stmt, "retries")
        val _result: MutableList<RoomSafTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: RoomSafTransaction
          val _tmpTransactionReference: String
          _tmpTransactionReference = _stmt.getText(_columnIndexOfTransactionReference)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpCurrency: String
          _tmpCurrency = _stmt.getText(_columnIndexOfCurrency)
          val _tmpHashedPan: String
          _tmpHashedPan = _stmt.getText(_columnIndexOfHashedPan)
          val _tmpPaymentScenario: String
          _tmpPaymentScenario = _stmt.getText(_columnIndexOfPaymentScenario)
          val _tmpCipheredTransaction: ByteArray
          _tmpCipheredTransaction = _stmt.getBlob(_columnIndexOfCipheredTransaction)
          val _tmpTransactionDate: Long
          _tmpTransactionDate = _stmt.getLong(_columnIndexOfTransactionDate)
          val _tmpUniqueMessageID: String
          _tmpUniqueMessageID = _stmt.getText(_columnIndexOfUniqueMessageID)
          val _tmpRetries: Int
          _tmpRetries = _stmt.getLong(_columnIndexOfRetries).toInt()
          _item = RoomSafTransaction(_tmpTransactionReference,_tmpAmount,_tmpCurrency,_tmpHashedPan,_tmpPaymentScenario,_tmpCipheredTransaction,_tmpTransactionDate,_tmpUniqueMessageID,_tmpRetries)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Overwrites the retry count of the matching row and returns how many rows changed, 0 when the
   * reference is unknown.
   */
  public override suspend fun updateRetries(transactionReference: String, retries: Int): Int {
    val _sql: String = "UPDATE saf_transaction SET retries = ? WHERE transactionReference = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind positions follow the placeholders: retries fills the first ?, the reference the
        // second.
        _stmt.bindLong(_argIndex, retries.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, transactionReference)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums amount over the rows in one currency. SUM over no rows yields NULL, which COALESCE turns
   * into 0, so an unknown currency gives 0, while two rows of 500 and 250 give 750.
   */
  public override suspend fun getTotalAmountProcessed(currency: String): Long {
    val _sql: String = "SELECT COALESCE(SUM(amount), 0) FROM saf_transaction WHERE currency = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currency)
        val _result: Long
        // An aggregate without GROUP BY returns exactly one row, so step is expected to succeed;
        // the else branch still yields 0.
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like getTotalAmountProcessed but also requires hashedPan to match, so both conditions
   * filter the sum and no match gives 0.
   */
  public override suspend fun getTotalAmountProcessedByCurrencyAndHashedPan(
    currency: String,
    hashedPan: String,
  ): Long {
    val _sql: String = "SELECT COALESCE(SUM(amount), 0) FROM saf_transaction WHERE currency = ? AND hashedPan = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, currency)
        _argIndex = 2
        _stmt.bindText(_argIndex, hashedPan)
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps straight to text, integer or blob storage, so Room needs no
     * type converters for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
