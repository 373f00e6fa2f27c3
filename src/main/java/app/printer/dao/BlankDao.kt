/*
 * Declares a Room DAO interface that has no query methods.
 */
package app.printer.dao

import androidx.room.Dao

@Dao
interface BlankDao
