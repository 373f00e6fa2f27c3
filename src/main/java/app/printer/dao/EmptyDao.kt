/*
 * An empty Room DAO interface with no queries or operations declared.
 */
package app.printer.dao

import androidx.room.Dao

@Dao
interface EmptyDao
