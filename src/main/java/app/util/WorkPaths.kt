package app.util

import android.content.Context

/**
 * Working folders the label-printer driver may use for its temporary files: one inside the app's
 * private storage, one in its external files folder (the private one when no external storage is
 * mounted), and the cache folder.
 */
object WorkPaths {
    fun inAppFolderPath(context: Context): String = context.filesDir.absolutePath

    fun externalFolderPath(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    fun otherFolderPath(context: Context): String = externalFolderPath(context)

    fun inAppFolder(context: Context): String = inAppFolderPath(context)

    fun inTemporaryFolder(context: Context): String = context.cacheDir.absolutePath
}
