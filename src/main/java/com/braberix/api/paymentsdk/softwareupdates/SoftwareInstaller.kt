/*
 * Installs the update files waiting in the pending folder and later empties the installing folder.
 * installPendingUpdates passes every pending file to installApk, which picks an install route by
 * device type and file extension and then tries to delete the file. On isPax devices, the APK and
 * ZIP routes call SoftwareUpgradeUtils.prepareToInstall, which moves the file into the installing
 * folder before the dal installs it. deleteInstalledFiles is the step that removes those moved
 * files. Progress and failure messages reach the transaction status only while InstancesManager is
 * initialized.
 */
package com.braberix.api.paymentsdk.softwareupdates

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.StrictMode
import com.braberix.api.applicationprovider.ApplicationProvider
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.AndroidDeviceIdentifier
import com.braberix.api.shared.AsyncTaskCompletion
import com.braberix.api.shared.Logger
import java.io.File
import java.io.IOException

object SoftwareInstaller {

    /**
     * The per-file action for iterateOverFiles; its Boolean result is combined with the results
     * for the other files in the folder.
     */
    fun interface Operation {
        fun withFile(file: File?): Boolean
    }

    /**
     * Takes the text after the last dot, in lower case, so "Update.APK" gives APK. With no dot,
     * lastIndexOf gives -1 and the whole path is compared, which gives UNKNOWN.
     */
    private fun getFileExtension(path: String): Extension {
        val ext = path.substring(path.lastIndexOf('.') + 1).lowercase()
        return when (ext) {
            "apk" -> Extension.APK
            "zip" -> Extension.ZIP
            else -> Extension.UNKNOWN
        }
    }

    fun getFilesFromPath(path: String): Array<File> {
        val currentFolder = File(path)
        // listFiles returns null when the path is not a directory or cannot be read, so this
        // becomes an empty array.
        return currentFolder.listFiles() ?: arrayOf()
    }

    fun isThereAnUpdatePending(): Boolean {
        val filesToInstall = getFilesFromPath(SoftwareUpgradeUtils.pendingUpdateFilesPath)
        return filesToInstall.isNotEmpty()
    }

    /**
     * Returns false when the pending folder is empty or missing, and also when any single file
     * fails to install.
     */
    fun installPendingUpdates(): Boolean {
        // check all files inside updates path

        return iterateOverFiles(SoftwareUpgradeUtils.pendingUpdateFilesPath) { file -> installApk(file) }
    }

    fun installPendingUpdates(completion: AsyncTaskCompletion?) {
        // check all files inside updates path

        iterateOverFiles(SoftwareUpgradeUtils.pendingUpdateFilesPath, completion) { file ->
            installApk(
                file
            )
        }
    }

    /**
     * For three files whose results are true, false and true, the fold gives false, because every
     * result is combined with and.
     */
    fun iterateOverFiles(path: String, operation: Operation): Boolean {
        val filesToInstall = getFilesFromPath(path)
        return if (filesToInstall.isNotEmpty()) {
            // every file is processed, even after a failure
            filesToInstall.fold(true) { acc, file -> acc and operation.withFile(file) }
        } else {
            false
        }
    }

    private fun iterateOverFiles(path: String, completion: AsyncTaskCompletion?, operation: Operation) {
        val filesToInstall = getFilesFromPath(path)
        if (filesToInstall.isNotEmpty()) {
            // every file is processed, even after a failure
            val result = filesToInstall.fold(true) { acc, file -> acc and operation.withFile(file) }
            if (completion != null) {
                if (result) completion.completed() else completion.failed()
            }
        } else {
            // An empty or missing folder counts as a failure, so completion.failed runs even
            // though there was nothing to do.
            completion?.failed()
        }
    }

    fun installApk(file: File?): Boolean {
        val filePath = file!!.absolutePath!!
        val extension = getFileExtension(filePath)

        val result: Boolean
        // Only the isPax branch reports a real install result. The other branch starts the system
        // installer for APKs and always returns true, because the outcome is not known here.
        if (AndroidDeviceIdentifier.getDevice().isPax) {
            result = when (extension) {
                Extension.APK -> prepareInstallApkPAX(filePath)
                Extension.ZIP -> installFirmwarePAX(filePath)
                else -> true
            }
        } else {
            if (extension === Extension.APK) {
                sendShowInstallingMessage()
                try {
                    installApkLegacy(SoftwareUpgradeUtils.prepareToInstall(filePath))
                } catch (e: IOException) {
                    Logger.error(e)
                }
            }
            result = true
        }

        // The delete result is ignored. On the isPax APK and ZIP routes and the legacy APK route,
        // prepareToInstall has already moved the file into the installing folder, so this only
        // removes a file that is still at its original path.
        deleteFile(file)
        return result
    }

    fun deleteFile(file: File): Boolean {
        if (file.exists()) {
            // try to delete as file
            try {
                // Only an IOException from canonicalFile reaches the fallback below. If delete
                // simply returns false, that false is returned at once.
                return file.canonicalFile.delete()
            } catch (e: IOException) {
                Logger.error(e)
            }
            // didn't delete, try with the path as given
            if (file.exists())
                // File.delete uses the file's own path, not the app's private files
                // directory.
                return file.delete()
        }
        return false
    }

    private fun sendShowInstallingMessage() {
        if (InstancesManager.initialized)
            InstancesManager.transactionStatus.installSoftwareStarted()
    }

    private fun installApkLegacy(filePath: String) {
        // An empty VM policy drops the StrictMode check that rejects file URIs sent in intents,
        // which is the kind of URI Uri.fromFile builds.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(
            Uri.fromFile(File(filePath)),
            "application/vnd.android.package-archive"
        )
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ApplicationProvider.getApplicationContext()!!.startActivity(intent)
    }

    fun prepareInstallApkPAX(filePath: String): Boolean {
        sendShowInstallingMessage()
        return installApkPAX(filePath)
    }

    private fun installApkPAX(filePath: String): Boolean {
        val dal = InstancesManager.getDal()
        return try {
            // The file is moved into the installing folder first, and installApp receives the new
            // path.
            val installingUpdate = SoftwareUpgradeUtils.prepareToInstall(filePath)
            val response = SoftwareUpdateErrors.getStatus(dal.sys.installApp(installingUpdate))
            Logger.debug("APK Install Result: " + response.name)
            // A non-success code is reported to the transaction status by name; only NO_ERROR
            // counts as success.
            if (response != SoftwareUpdateErrors.NO_ERROR && InstancesManager.initialized)
                InstancesManager.transactionStatus.installSoftwareFailed(response.name)
            response === SoftwareUpdateErrors.NO_ERROR
        } catch (e: IOException) {
            Logger.error("Error installing APK: " + e.message)
            if (InstancesManager.initialized)
                InstancesManager.transactionStatus.installSoftwareFailed(
                    if (e.message == null) "" else e.message!!)
            false
        }
    }

    fun installFirmwarePAX(filePath: String?): Boolean {
        val dal = InstancesManager.getDal()
        return try {
            // Unlike installApkPAX, a non-success firmware code is only logged and returned as
            // false. The transaction status hears about a failure only through the IOException
            // path.
            sendShowInstallingMessage()
            val installingUpdate = SoftwareUpgradeUtils.prepareToInstall(filePath!!)
            val response = FirmwareUpdateErrors.getStatus(dal.sys.updateFirmware(installingUpdate))
            Logger.debug("Firmware Install Result: " + response.name)
            response === FirmwareUpdateErrors.NO_ERROR
        } catch (e: IOException) {
            if (InstancesManager.initialized)
                InstancesManager.transactionStatus.installSoftwareFailed(
                    if (e.message == null) "" else e.message!!)
            Logger.error("Error installing firmware APK: " + e.message)
            false
        }
    }

    fun deleteInstalledFiles(completion: AsyncTaskCompletion?) {
        // completion.completed runs only if every file in the installing folder is deleted; an
        // empty or missing folder ends in failed.
        iterateOverFiles(
            SoftwareUpgradeUtils.installingUpdateFilesPath,
            completion
        ) { file -> deleteFile(file!!) }
    }

    fun deleteInstalledFilesAtStartup() {
        deleteInstalledFiles(object : AsyncTaskCompletion {
            override fun completed() {
                Logger.debug("Cleanup completed")
            }

            override fun failed() {
                Logger.debug("Cleanup failed")
            }
        })
    }

    enum class Extension {
        UNKNOWN, APK, ZIP
    }
}
