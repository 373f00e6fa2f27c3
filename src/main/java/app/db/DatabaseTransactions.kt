/*
 * Forwards transaction starts to a SupportSQLiteDatabase, either plain or with a listener for the
 * transaction's begin, commit and rollback callbacks.
 */
package app.db

import android.database.sqlite.SQLiteTransactionListener
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseTransactions {

  /**
   * As with the underlying database, every begin must be paired with endTransaction, after
   * setTransactionSuccessful if the work should be kept.
   */
  fun beginTransaction(database: SupportSQLiteDatabase) {
    database.beginTransaction()
  }

  fun beginTransactionWithListener(database: SupportSQLiteDatabase, transactionListener: SQLiteTransactionListener) {
    database.beginTransactionWithListener(transactionListener)
  }

  fun isTransactionActive(database: SupportSQLiteDatabase): Boolean = false

  // Executing raw SQL with bind arguments is not supported here.
  fun execSqlUnsupported(database: SupportSQLiteDatabase, sql: String, args: Array<Any?>?) {
    throw UnsupportedOperationException()
  }

}
