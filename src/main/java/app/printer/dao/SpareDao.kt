package app.printer.dao

import androidx.room.Dao

/**
 * Declares no methods, so it offers callers no database access.
 */
@Dao
interface SpareDao
