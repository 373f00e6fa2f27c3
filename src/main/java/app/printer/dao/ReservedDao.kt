package app.printer.dao

import androidx.room.Dao

/**
 * Room DAO declaring no operations; added methods need Room annotations.
 */
@Dao
interface ReservedDao
