package app.printer.dao

import androidx.room.Dao

/**
 * Declares no queries; new methods require Room annotations to work.
 */
@Dao
interface UnusedDao
