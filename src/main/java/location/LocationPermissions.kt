package location

import android.Manifest

/**
 * The runtime permissions a location request needs: precise and approximate location.
 */
object LocationPermissions {
    fun permissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    fun getPermissions(): Array<String> = permissions()
}
