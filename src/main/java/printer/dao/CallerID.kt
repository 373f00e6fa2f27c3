/*
 * Declares an empty Room data access interface with no query methods.
 */
package printer.dao

import androidx.room.Dao

@Dao
interface CallerID {
}
