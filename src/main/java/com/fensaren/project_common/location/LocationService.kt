/*
 * Wraps LocationManager for one screen: it checks location permissions, picks a provider and
 * reports fixes through a LocationCallback. Permission requests go through an
 * ActivityResultRegistry launcher created in onCreate. When permission is missing, the requested
 * call, its provider and its listener are stored, and they are run again once every permission is
 * granted. requestLastLocation reads the cached fix, while requestNewLocation registers for
 * updates and starts a Timer that calls stopListening after locationTimeout. Fixes reach the
 * caller through a given listener or through deliverLocation to the callback.
 */
package com.fensaren.project_common.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.Timer
import java.util.TimerTask
import location.LocationListenerBase
import location.LocationCallback
import location.LocationPermissions
import com.blankj.utilcode.util.LogUtils

open class LocationService(
    val context: Context,
    private val activityResultRegistry: ActivityResultRegistry,
    private val lifecycle: Lifecycle,
    private var locationCallback: LocationCallback? = null,
    private val locationTimeout : Long = 1000L * 4,
) : DefaultLifecycleObserver {

    /**
     * Stays null until onCreate, so a permission request made before then launches nothing.
     */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? =
        null
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * 权限申请完成后，推迟的任务
     */
    private var pendingRequest: ((provider: String?, listener: LocationListenerBase?) ->Unit)? = null
    /**
     * These two hold the arguments for pendingRequest, and a later request overwrites an earlier
     * one.
     */
    private var pendingProvider: String? = null
    private var pendingListener: LocationListenerBase? = null

    init {
        // Observing the lifecycle is what triggers onCreate, where the permission launcher gets
        // registered.
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // A lifecycle-bound registration must happen before the owner reaches STARTED, so this
        // service must be created early enough for onCreate to run. The hash code gives each
        // instance its own key.
        permissionLauncher = activityResultRegistry.register(
            hashCode().toString(),
            owner,
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            // 结果为空时视为未授权
            val granted = result.isNotEmpty() && result.all {
               it.value
            }
            if (granted) {
                // The stored call runs only when every requested permission was granted.
                pendingRequest?.invoke(pendingProvider,pendingListener)
            } else {
                locationCallback?.onLocationStart()
            }
        }
        // The launcher is needed only once, so observation stops right after registration.
        lifecycle.removeObserver(this)
    }

    /**
     * 定位权限检查
     */
    fun hasLocationPermission(context: Context): Boolean {
        // Below Android M permissions are granted at install, so this returns true. Otherwise
        // every permission from LocationPermissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in LocationPermissions.permissions()) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * 获取最佳定位provider
     */
    // 定位精度：适中 2
    // 是否要求海拔信息： false
    // 是否允许运营商收费： true
    // 对电量要求：低 1
    val bestProvider: String
        get() {
            val providers = locationManager.getProviders(true)
            when {
                // The network provider wins whenever it is enabled, and GPS is used only if
                // network is not.
                providers.contains(LocationManager.NETWORK_PROVIDER) -> return LocationManager.NETWORK_PROVIDER
                providers.contains(LocationManager.GPS_PROVIDER) -> return LocationManager.GPS_PROVIDER
                else -> {
            val criteria = Criteria().apply {
                accuracy = Criteria.ACCURACY_COARSE
                isAltitudeRequired = false
                isBearingRequired = false
                isCostAllowed = true
                powerRequirement = Criteria.POWER_LOW // 低功耗
            }
            // An empty string means no provider is available, which requestNewLocation reports as
            // a disabled provider.
            return locationManager.getBestProvider(criteria, true) ?: ""
        }
    }
}

    /**
     * 获取最后一次定位信息
     */
    @SuppressLint("MissingPermission")
    fun requestLastLocation(provider: String? = null, listener: LocationListenerBase? = null) {
        if (hasLocationPermission(context)) {
           // Without a provider, the GPS cached fix is tried first, then the network one.
           val mLocation = if (provider.isNullOrBlank().not()) {
               locationManager.getLastKnownLocation(provider!!)
           } else {
               locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                   ?: locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
           }
            LogUtils.d("最后一次定位结果: " + mLocation)
            // The listener is used only when a fix exists. For example, if a listener is given but
            // there is no cached fix, the callback receives null with isLast true.
            if (listener != null && mLocation != null) {
                listener.onLocationChanged(mLocation)
            } else {
                deliverLocation(mLocation, true)
            }
        } else {
            // The function reference fits pendingRequest's signature, so the permission result can
            // replay this exact call.
            pendingRequest = this::requestLastLocation
            pendingProvider = provider
            pendingListener = listener
            // 请求混合权限
            permissionLauncher?.launch(LocationPermissions.permissions())
        }
    }

    /**
     * Used when the caller passes no listener. It removes itself on the first fix, so each request
     * yields one update.
     */
    private val defaultListener =
        object : LocationListenerBase() {
            override fun onLocationChanged(location: Location) {
                LogUtils.d("定位结果: $location")
                timer?.cancel()
                locationManager.removeUpdates(this)
                deliverLocation(location, false)
            }

            override fun onLocationChanged(locations: List<Location>) {
                super.onLocationChanged(locations)
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
                LogUtils.d("定位打开: $provider")
            }

            override fun onProviderDisabled(provider: String) {
                LogUtils.d("定位未打开: $provider")
                // Stopping the timeout here keeps stopListening from also firing after the stop
                // has already been reported.
                timer?.cancel()
                locationManager.removeUpdates(this)
                locationCallback?.onLocationStop()
            }

            override fun onFlushComplete(requestCode: Int) {
                super.onFlushComplete(requestCode)
            }

            // Called by the timeout task, which runs on the Timer's own thread, so onLocationError
            // is not delivered on the main thread.
            override fun stopListening() {
                locationManager.removeUpdates(this)
                locationCallback?.onLocationError()
            }
        }


    /**
     * 监听地址变化，相当耗电。
     *
     * @param provider 监听类型,可以传入另其他类型
     */
    @SuppressLint("MissingPermission")
    fun requestNewLocation(
        provider: String? = null,
        listener: LocationListenerBase? = null,
    ) {
        if (hasLocationPermission(context)) {
            val mListener= listener ?: defaultListener
            // A blank provider, or one that is not currently enabled, falls back to bestProvider.
            val mProvider = if (provider.isNullOrBlank() ||
                locationManager.getProviders(true)
                    .contains(provider).not()
            ) {//没有可用的位置提供器
                bestProvider
            } else {
                provider
            }

            // With no provider, the listener is told the provider is disabled. For defaultListener
            // this ends in onLocationStop.
            if (mProvider.isEmpty()) {
                mListener.onProviderDisabled("")
            } else {
                LogUtils.d( "requestNewLocation 定位provider类型: $mProvider")
                // Asks for updates at most every 1000 ms, with no minimum distance.
                locationManager.requestLocationUpdates(
                    mProvider,
                    1000L,
                    0F,
                    mListener
                )
                // Cancels any timeout left from an earlier call on the same listener, so a stale
                // timer cannot stop this new request.
                mListener.timer?.cancel()
                val timer = Timer()
                // After locationTimeout (4000 ms by default), the listener is stopped even if no
                // fix arrived.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        LogUtils.d("requestNewLocation 定位超时, provider类型: $mProvider")
                        mListener.stopListening()
                        timer.cancel()
                    }
                }, locationTimeout)
                // Stored on the listener so that a fix, a disabled provider or the next request
                // can cancel it.
                mListener.timer = timer
            }
        } else {
            pendingRequest = this::requestNewLocation
            pendingProvider = provider
            pendingListener = listener
            permissionLauncher?.launch(LocationPermissions.permissions())
        }
    }

    /**
     * 拿到定位结果，返回调用处
     * @param location 定位结果
     * @param isLast true: 此时返回的定位结果是上次结果
     */
    fun deliverLocation(location: Location?, isLast: Boolean) {
        locationCallback?.onLocationUpdated(location, isLast)
    }

    fun setLocationCallback(mLocCallBack: LocationCallback?) {
        this.locationCallback = mLocCallBack
    }

    companion object
}
