/*
 * Builds the folder paths for update files under the app's external files directory and moves a
 * pending file into the installing folder. The pending and installing paths both hang off
 * externalStorageFolderPath, so a moved file stays on the same storage, where renameTo can work.
 */
package com.braberix.api.paymentsdk.softwareupdates

import android.content.Context
import com.braberix.api.applicationprovider.ApplicationProvider
import java.io.File
import java.io.IOException

object SoftwareUpgradeUtils {
    @JvmStatic
    val pendingUpdateFilesPath: String
        get() = externalStorageFolderPath + PENDING_UPDATE_STORAGE_FOLDER + "/"

    @JvmStatic
    fun getPendingUpdateFilePathForUrl(url: String): String =
        pendingUpdateFilesPath + getFileNameForUrl(url)

    const val MESSAGE_DURATION_ERROR = 8000

    /**
     * This value is read once, when the object is first used, so the application context must be
     * available by then or the !! throws.
     */
    private val EXTERNAL_STORAGE_FOLDER = ApplicationProvider.getApplicationContext()!!.getExternalFilesDir(null).toString()

    @JvmStatic
    fun getFileNameForUrl(url: String): String {
        // Keeps the text after the last slash, so "a/b/app.apk" gives "app.apk"; input with no
        // slash is returned whole.
        return url.substring(url.lastIndexOf("/") + 1)
    }

    @JvmStatic
    val installingUpdateFilesPath: String
        get() = externalStorageFolderPath + INSTALLING_UPDATE_STORAGE_FOLDER + "/"

    @JvmStatic
    @Throws(IOException::class)
    fun prepareToInstall(pendingUpdatePath: String): String {
        val fileName = getFileNameForUrl(pendingUpdatePath)
        val currentInstallingPath = installingUpdateFilesPath + fileName
        val currentInstallingFolder = File(installingUpdateFilesPath)
        if (!currentInstallingFolder.exists()) {
            val created = currentInstallingFolder.mkdirs()
            // mkdirs returns false on failure, and an IOException is thrown then, so the callers'
            // IOException handlers report it.
            if (!created) {
                throw IOException("Unable to create temporary folder for installing software")
            }
        }

        val pendingUpdateFile = File(pendingUpdatePath)
        if (!pendingUpdateFile.exists()) {
            throw IOException("File to install doesn't exist $pendingUpdatePath")
        }

        // renameTo moves the file rather than copying it, so after success the file no longer
        // exists at pendingUpdatePath.
        if (!pendingUpdateFile.renameTo(File(currentInstallingPath))) {
            throw IOException("Error moving file to install from  $pendingUpdatePath to $currentInstallingPath")
        }

        return currentInstallingPath
    }

    @JvmStatic
    val externalStorageFolderPath: String
        get() = EXTERNAL_STORAGE_FOLDER + "/"

    const val PENDING_UPDATE_STORAGE_FOLDER = "pending"
    private const val INSTALLING_UPDATE_STORAGE_FOLDER = "installing"
}
