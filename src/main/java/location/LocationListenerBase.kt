/*
 * A LocationListener base whose change and stop hooks do nothing, plus a nullable timer subclasses
 * may set.
 */
package location

import android.location.Location
import android.location.LocationListener
import java.util.Timer

open class LocationListenerBase: LocationListener {

    var timer: Timer? = null

    override fun onLocationChanged(location: Location) {
    }

    /**
     * 停止监听
     */
    open fun stopListening() {
    }
}
