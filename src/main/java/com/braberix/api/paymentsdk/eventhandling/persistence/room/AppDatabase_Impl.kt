/*
 * Implements AppDatabase for Room by creating and dropping the two tables, checking on open that
 * their live schema matches the expected columns, and handing out DAOs. Room calls
 * createOpenDelegate and createInvalidationTracker while opening. onOpen then starts invalidation
 * tracking, and onValidateSchema rejects a mismatched schema. The table names used here must stay
 * in step with the entity classes and the DAO queries.
 */
package com.braberix.api.paymentsdk.eventhandling.persistence.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.RoomSafTransactionDao
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.RoomSafTransactionDao_Impl

import kotlin.reflect.KClass

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first call to roomSafTransactionDao and reused afterwards. Kotlin's default lazy
   * is synchronized, so concurrent first calls still get one instance.
   */
  private val _roomSafTransactionDao: Lazy<RoomSafTransactionDao> = lazy {
    RoomSafTransactionDao_Impl(this)
  }

  /**
   * Uses the same one-instance lazy pattern for the prepaid BIN DAO.
   */
  private val _roomPrepaidBinDao: Lazy<RoomPrepaidBinDao> = lazy {
    RoomPrepaidBinDao_Impl(this)
  }

  /**
   * Tracks changes to both tables by name, and these names must match the CREATE statements below.
   * The two empty maps mean no shadow tables or views are tracked.
   */
  public override fun createInvalidationTracker(): InvalidationTracker =
      InvalidationTracker(
    this,
    mutableMapOf(),
    mutableMapOf(),
    "saf_transaction",
    "RoomPrepaidBin",
  )

  public override fun clearAllTables() {
    super.performClear(false, "saf_transaction", "RoomPrepaidBin")
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 must agree with the version in the @Database annotation on AppDatabase.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "3e69e597d52a4228eb00c283a426f347", "116e073d802f79c1a669726fdf19a06e") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS makes a repeated call harmless. Every column is NOT NULL, and
        // transactionReference is the primary key, so a second row with the same reference
        // conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `saf_transaction` (`transactionReference` TEXT NOT NULL, `amount` INTEGER NOT NULL, `currency` TEXT NOT NULL, `hashedPan` TEXT NOT NULL, `paymentScenario` TEXT NOT NULL, `cipheredTransaction` BLOB NOT NULL, `transactionDate` INTEGER NOT NULL, `uniqueMessageID` TEXT NOT NULL, `retries` INTEGER NOT NULL, PRIMARY KEY(`transactionReference`))")
        // bin alone is the key, so each BIN string is stored at most once.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `RoomPrepaidBin` (`bin` TEXT NOT NULL, PRIMARY KEY(`bin`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single bookkeeping row under the fixed id, overwriting any
        // earlier value.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e69e597d52a4228eb00c283a426f347')")
      }

      // Drops only the two entity tables and leaves room_master_table in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `saf_transaction`")
        connection.execSQL("DROP TABLE IF EXISTS `RoomPrepaidBin`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open so that change notifications for the tracked tables work with this
      // connection.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes full-text-search sync triggers before migration steps touch the tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Compares each expected table layout with the one read from the database, checking
      // saf_transaction first. The first mismatch returns false with an expected/found message, so
      // only that table is reported.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsSafTransaction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, type, not-null, primary-key position (1 for the key, 0
        // otherwise) and default value. Changing an entity field needs a matching change here and
        // in createAllTables.
        _columnsSafTransaction.put("transactionReference", TableInfo.Column("transactionReference",
            "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("amount", TableInfo.Column("amount", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("hashedPan", TableInfo.Column("hashedPan", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("paymentScenario", TableInfo.Column("paymentScenario", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("cipheredTransaction", TableInfo.Column("cipheredTransaction",
            "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("transactionDate", TableInfo.Column("transactionDate", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("uniqueMessageID", TableInfo.Column("uniqueMessageID", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSafTransaction.put("retries", TableInfo.Column("retries", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSafTransaction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSafTransaction: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSafTransaction: TableInfo = TableInfo("saf_transaction", _columnsSafTransaction,
            _foreignKeysSafTransaction, _indicesSafTransaction)
        // Reads the live layout. For example, if the retries column were missing, the column maps
        // would differ and validation would fail before RoomPrepaidBin is checked.
        val _existingSafTransaction: TableInfo = TableInfo.read(connection, "saf_transaction")
        if (!_infoSafTransaction.equals(_existingSafTransaction)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |saf_transaction(com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomSafTransaction).
              | Expected:
              |""".trimMargin() + _infoSafTransaction + """
              |
              | Found:
              |""".trimMargin() + _existingSafTransaction)
        }
        val _columnsRoomPrepaidBin: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRoomPrepaidBin.put("bin", TableInfo.Column("bin", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRoomPrepaidBin: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRoomPrepaidBin: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRoomPrepaidBin: TableInfo = TableInfo("RoomPrepaidBin", _columnsRoomPrepaidBin,
            _foreignKeysRoomPrepaidBin, _indicesRoomPrepaidBin)
        val _existingRoomPrepaidBin: TableInfo = TableInfo.read(connection, "RoomPrepaidBin")
        if (!_infoRoomPrepaidBin.equals(_existingRoomPrepaidBin)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |RoomPrepaidBin(com.braberix.api.paymentsdk.eventhandling.persistence.room.RoomPrepaidBin).
              | Expected:
              |""".trimMargin() + _infoRoomPrepaidBin + """
              |
              | Found:
              |""".trimMargin() + _existingRoomPrepaidBin)
        }
        // Both tables matched, so opening proceeds.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * No automatic migrations are defined, so the returned list is always empty.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares, so Room can
   * check they are supplied when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(RoomSafTransactionDao::class,
        RoomSafTransactionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RoomPrepaidBinDao::class,
        RoomPrepaidBinDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Always empty because no auto-migration spec classes are listed.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Reading value triggers the lazy construction on the first call.
   */
  public override fun roomSafTransactionDao(): RoomSafTransactionDao = _roomSafTransactionDao.value

  public override fun roomPrepaidBinDao(): RoomPrepaidBinDao = _roomPrepaidBinDao.value
}
