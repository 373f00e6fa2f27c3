/*
 * Holds the permission array for camera access, which has the single CAMERA entry.
 */
package app.permission

import android.Manifest

object CameraPermission {
    val cameraPermissions = arrayOf(Manifest.permission.CAMERA)
}
