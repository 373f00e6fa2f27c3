/*
 * Where the app keeps its private files: the directory that Context.getFilesDir names.
 */
package storage

import android.content.Context
import java.io.File

object StorageHelper {
    fun filesDir(context: Context): File = context.filesDir
}
