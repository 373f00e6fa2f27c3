/*
 * Stores and reads bin strings in the RoomPrepaidBin table. The reads use a read-only connection
 * with no transaction. The inserts use a writable connection inside a transaction. Both insert
 * adapters bind the bin the same way and differ only in conflict handling. Each prepared statement
 * is closed in a finally block, even when stepping throws.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

public class RoomPrepaidBinDao_Impl(
  __db: RoomDatabase,
) : RoomPrepaidBinDao {
  private val __db: RoomDatabase

  // Used by insertBin: aborts on a conflicting bin
  private val __insertAdapterOfRoomPrepaidBin: EntityInsertAdapter<RoomPrepaidBin>

  // Used by insertBins: replaces a conflicting bin
  private val __insertAdapterOfRoomPrepaidBin_1: EntityInsertAdapter<RoomPrepaidBin>
  init {
    this.__db = __db
    this.__insertAdapterOfRoomPrepaidBin = object : EntityInsertAdapter<RoomPrepaidBin>() {
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `RoomPrepaidBin` (`bin`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: RoomPrepaidBin) {
        statement.bindText(1, entity.bin)
      }
    }
    this.__insertAdapterOfRoomPrepaidBin_1 = object : EntityInsertAdapter<RoomPrepaidBin>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `RoomPrepaidBin` (`bin`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: RoomPrepaidBin) {
        statement.bindText(1, entity.bin)
      }
    }
  }

  public override suspend fun existsByBin(bin: String): Boolean {
    val _sql: String = "SELECT EXISTS(SELECT 1 FROM RoomPrepaidBin WHERE bin = ?)"
    // SELECT EXISTS always yields one row holding 0 or 1, so step() normally returns true and the
    // false branch only guards an empty result. For example, a stored "abc" gives 1, which maps to
    // true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, bin)
        val _result: Boolean
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllBins(): List<RoomPrepaidBin> {
    val _sql: String = "SELECT * FROM RoomPrepaidBin"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Looking the column up by name throws if there is no bin column, instead of reading from
        // a wrong index.
        val _columnIndexOfBin: Int = getColumnIndexOrThrow(_stmt, "bin")
        val _result: MutableList<RoomPrepaidBin> = mutableListOf()
        // Rows are added in the order SQLite returns them, and an empty table gives an empty list.
        while (_stmt.step()) {
          val _item: RoomPrepaidBin
          val _tmpBin: String?
          _tmpBin = _stmt.getText(_columnIndexOfBin)
          _item = RoomPrepaidBin(_tmpBin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Under the abort rule, a bin that clashes with a stored one makes this call throw and leaves
   * the stored row untouched.
   */
  public override suspend fun insertBin(roomPrepaidBin: RoomPrepaidBin): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomPrepaidBin.insert(_connection, roomPrepaidBin)
  }

  /**
   * The whole list is written in one transaction, and a clashing bin replaces the stored row, so a
   * list with repeats does not fail.
   */
  public override suspend fun insertBins(prepaidBins: List<RoomPrepaidBin>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRoomPrepaidBin_1.insert(_connection, prepaidBins)
  }

  public companion object {
    /**
     * No type converters are needed because the only column is text.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
