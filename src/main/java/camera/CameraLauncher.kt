/*
 * Launches an external camera app to take one photo into a fixed cache file, optionally asking for
 * the front camera. Call startCameraOnUiThread, then wait for the result with request code
 * CAMERA_REQUEST, which arrives in the fragment if one was given and otherwise in the activity.
 * After that, read the photo's location from getPhotoUri.
 */
package camera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import java.io.File

class CameraLauncher(
    val activity: Activity,
    val fragment: Fragment?,
    val useFrontCamera: Boolean,
) {

    private var photoUri: Uri? = null
    private var photoFile: File? = null

    private fun startCamera() {
        photoFile = File("${activity.cacheDir}/take_picture_temp.jpg")
        photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.fileprovider",
                photoFile!!
            )
        } else {
            Uri.fromFile(photoFile)
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

        if (useFrontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
            intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
        }

        fragment?.startActivityForResult(intent, CAMERA_REQUEST)
            ?: activity.startActivityForResult(intent, CAMERA_REQUEST)

    }

    fun startCameraOnUiThread() {
        // runOnUiThread runs the block at once on the UI thread and otherwise posts it, so
        // photoUri may still be null right after this returns.
        activity.runOnUiThread {
            startCamera()
        }
    }

    fun getPhotoUri() = photoUri

    companion object {
        const val CAMERA_REQUEST = 2178
    }

}
