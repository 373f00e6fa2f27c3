/*
 * Room DAO interface declared with no methods to generate code for.
 */
package app.printer.dao

import androidx.room.Dao

@Dao
interface PlaceholderDao
