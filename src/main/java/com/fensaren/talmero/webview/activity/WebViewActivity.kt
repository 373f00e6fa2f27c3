/*
 * Hosts a Compose screen around a web view and serves the page's native bridge calls, its file
 * chooser requests and the related permission results. Bridge calls go to handleJsInterface, which
 * answers through a callback either at once or later from location or permission callbacks. The
 * file chooser is a small state machine. A "chooseImage" bridge call sets the mode before the web
 * view asks for files, and setFilePathCallback stores the web view's callback. The mode then picks
 * the camera, the system picker or an option sheet, and resetFileChooser clears everything once
 * onActivityResult or onRequestPermissionsResult delivers an outcome. EventBus events are
 * collected for the activity's lifetime and handled by WebPageEventHandler.
 */
package com.fensaren.talmero.webview.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import camera.CameraLauncher
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.talmero.R
import com.fensaren.talmero.ui.view.CommonModalBottomSheetLayout
import com.fensaren.talmero.ui.view.showSheet
import com.fensaren.talmero.web_page.view_model.WebPageViewModel
import com.fensaren.talmero.webview.js_interface.model.JsInterfaceDataModel
import com.fensaren.talmero.webview.ui.view.CommonWebView
import com.fensaren.talmero.webview.ui.view.CommonWebViewTopBarView
import com.fensaren.project_common.location.LocationService
import com.fensaren.project_common.view_model.ImageViewModel
import app.config.AppConfig
import eventbus.EventBus
import util.bool.orFalse
import kotlinx.coroutines.launch
import location.LocationCallback
import location.LocationPermissions
import logging.LogUtil
import url.router.AppScheme
import url.router.UrlDispatcher
import webview.FileChooserOptionSheet
import theme.Theme
import app.ui.modifier.appendQueryParams
import webbridge.packResponseData

/**
 * The constructor properties default to an empty url and title, a visible top bar and no print
 * button, and are read when the UI is composed.
 */
class WebViewActivity(
    @JvmField var url: String? = "",
    @JvmField var title: String? = "",
    @JvmField var isShowTopBar: Boolean? = true,
    @JvmField var canPrint: Boolean? = false
) : Hilt_WebViewActivity() {
    val webPageViewModel: WebPageViewModel by viewModels()
    private val imageViewModel: ImageViewModel by viewModels()

    /**
     * Assigned in onCreate; any bridge call reaching it before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationService: LocationService
    /**
     * Pending bridge reply for a "camera" permission request; when it is null during a 2433
     * permission result, the request came from openCamera instead.
     */
    private var permissionCallback: ((Any) -> Unit)? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    private var cameraHelper: CameraLauncher? = null
    /**
     * "camera" opens the camera directly, "file" opens the system picker and "file_camera" shows
     * the option sheet; it returns to "file_camera" after every chooser round.
     */
    private var fileChooserMode: String = "file_camera"
    private var useFrontCamera = false

    /**
     * True only when every camera permission is granted; `all` on an empty list would also return
     * true.
     */
    private fun hasAllPermissions(): Boolean {
        return WebViewPermissions.getCameraPermissions().all { permission ->
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * With true, the web view's pending callback gets null, which the web view treats as a
     * cancelled chooser, so it can open another one later; in every case all chooser state returns
     * to its defaults.
     */
    private fun resetFileChooser(notifyChooserCanceled: Boolean = false) {
        if (notifyChooserCanceled) {
            filePathCallback?.onReceiveValue(null)
        }
        filePathCallback = null
        fileChooserParams = null
        cameraHelper = null
        fileChooserMode = "file_camera"
        useFrontCamera = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            renderContent(this)
        }

        // Built in onCreate because the activity result registry only accepts registrations before
        // the activity reaches STARTED.
        locationService = LocationService(this, this.activityResultRegistry, this.lifecycle, null)

        // Collection runs in the lifecycle scope, so it ends when the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            EventBus.events().collect(WebPageEventHandler(this@WebViewActivity))
        }
    }

    /**
     * Returns true when the call is handled here and false when the web view should process it
     * itself. Most branches answer at once, while the "camera" permission and "getCurrentPosition"
     * branches answer later.
     */
    private fun handleJsInterface(data: JsInterfaceDataModel, callback: (Any) -> Unit): Boolean {
        when (data.method) {
            "getAppPermission" -> {
                when (data.params["type"]) {
                    "location" -> {
                        // Replies at once with 0 or 10001 based on the current state, then asks
                        // for permission if it is missing; request code 0 is not matched in
                        // onRequestPermissionsResult, so the page learns the new state only by
                        // asking again.
                        val hasLocation = locationService.hasLocationPermission(locationService.context)
                        callback(packResponseData(if (hasLocation) 0 else 10001))

                        if (!hasLocation) {
                            ActivityCompat.requestPermissions(
                                locationService.context as Activity,
                                LocationPermissions.getPermissions(),
                                0
                            )
                        }
                    }

                    "camera" -> {
                        // Kept so the 2433 branch of onRequestPermissionsResult can answer this
                        // call after the user responds.
                        permissionCallback = callback

                        ActivityCompat.requestPermissions(
                            this@WebViewActivity,
                            WebViewPermissions.getCameraPermissions(),
                            2433
                        )
                    }

                    else -> {
                        callback(packResponseData())
                    }
                }
            }

            "chooseImage" -> {
                // Only records how the web view's next file chooser request is served. A capture
                // value of "user" selects the front camera, and any other or missing sourceType
                // falls back to the option sheet.
                when (data.params["sourceType"]) {
                    "camera" -> {
                        fileChooserMode = "camera"
                        useFrontCamera = data.params["capture"] == "user"
                    }

                    "album" -> {
                        fileChooserMode = "file"
                    }

                    else -> {
                        fileChooserMode = "file_camera"
                    }
                }

                // the web view still has to handle the request itself
                return false
            }

            "openAppSetting" -> {
                val intent =
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

            "saveImage" -> {
                // A missing or non-string image becomes "", which is still passed to the save
                // call; is_success reflects only whether the string was non-blank, not how the
                // save went.
                val image = data.params["image"] as? String ?: ""
                imageViewModel.saveBase64Image(image)

                val result = packResponseData()
                result.put("is_success", image.isNotBlank())
                callback(result)
            }

            "getCurrentPosition" -> {
                // Replaces any earlier location callback. The reply is code 0 with real
                // coordinates, or 10001 with lat and lng of 0.0 on stop, on error or on a null fix
                // that is not GPS-based.
                locationService.setLocationCallback(object : LocationCallback {
                    override fun onLocationUpdated(location: Location?, isGpsBased: Boolean) {
                        // A null GPS-based fix sends no reply and requests a fresh location, so
                        // the page keeps waiting for a later update.
                        if (location == null) {
                            if (isGpsBased) {
                                locationService.requestNewLocation()
                            } else {
                                val result = packResponseData(10001)
                                result.put("lat", 0.0)
                                result.put("lng", 0.0)
                                callback(result)
                            }
                        } else {
                            val result = packResponseData(0)
                            result.put("lat", location.latitude)
                            result.put("lng", location.longitude)
                            callback(result)
                        }
                    }

                    override fun onLocationStart() {
                    }

                    override fun onLocationStop() {
                        val result = packResponseData(10001)
                        result.put("lat", 0.0)
                        result.put("lng", 0.0)
                        callback(result)
                    }

                    override fun onLocationError() {
                        val result = packResponseData(10001)
                        result.put("lat", 0.0)
                        result.put("lng", 0.0)
                        callback(result)
                    }
                })
                // Starts from the last known location; a new fix is requested only through the
                // null GPS branch above.
                locationService.requestLastLocation()
            }

            "openExternalLink" -> {
                // A missing link is still handed to the browser call as "", and the reply then
                // reports is_success false.
                val link = data.params["url"] as? String ?: ""
                UrlDispatcher.openInBrowser(this, link)

                val result = packResponseData()
                result.put("is_success", link.isNotBlank())
                callback(result)
            }

            "openPage" -> {
                try {
                    // For example, key "home" and params {id=5} give AppScheme.scheme + "://home"
                    // with id=5 appended as a query parameter, since every value goes through
                    // toString. A null key becomes the text "null". Any exception is only logged,
                    // and the page gets no reply.
                    val bridgeParams = data.params["params"] as? Map<String, Any> ?: emptyMap()
                    val bridgePage = data.params["key"]
                    val bridgeUrl = AppScheme.scheme + "://$bridgePage"
                    val urlWithParams = bridgeUrl.appendQueryParams(bridgeParams.mapValues { it.value.toString() })
                    UrlDispatcher(this).handleUrl(urlWithParams)
                } catch (e: Exception) {
                    LogUtil.e("JsInterface openPage error: $e")
                }
            }

            "openCashBox" -> {
                // Sends a broadcast with this action string and no extras; the page gets no reply,
                // and the same holds for "logout" and "pageBack".
                val intent = Intent()
                intent.setAction("android.intent.action.CASHBOX")
                sendBroadcast(intent)
            }

            "logout" -> {
                webPageViewModel.initialize()
            }

            "pageBack" -> {
                finish()
            }

            else -> {
                // Unmatched methods go to the view model, and its return value decides whether the
                // web view handles the call itself.
                return webPageViewModel.handleEvent(this, data.method, data.params) { callbackData ->
                    callback(callbackData)
                }
            }
        }

        return true
    }

    /**
     * Any callback still pending is first answered with null so the web view is not left waiting,
     * and then the new callback and params are stored. It always returns true, which tells the web
     * view that a chooser will be shown.
     */
    @Suppress("DEPRECATION")
    private fun setFilePathCallback(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = null

        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams

        return true
    }

    @Suppress("DEPRECATION")
    private fun openFileChooser() {
        try {
            fileChooserParams?.createIntent()?.let { intent ->
                startActivityForResult(intent, 2177)
            }
        } catch (_: ActivityNotFoundException) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            ToastUtils.showShort("Cannot Open File Chooser")
        }
    }

    /**
     * With permissions granted, it launches the camera, whose result returns under
     * CameraLauncher.CAMERA_REQUEST. Otherwise it requests permissions under 2433 with
     * permissionCallback null, and the result handler takes that as a sign to call openCamera
     * again.
     */
    private fun openCamera() {
        if (hasAllPermissions()) {
            // Kept so onActivityResult can read the captured photo's URI.
            cameraHelper = CameraLauncher(this, null, useFrontCamera)
            cameraHelper?.startCameraOnUiThread()
        } else {
            ActivityCompat.requestPermissions(
                this,
                WebViewPermissions.getCameraPermissions(),
                2433
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than OK cancels the pending chooser with null, whatever the request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // file chooser result
                2177 -> {
                    // parseResult turns the returned intent's data into a URI array, or null when
                    // there is none.
                    filePathCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
                    resetFileChooser()
                }

                // camera capture result
                CameraLauncher.CAMERA_REQUEST -> {
                    val photoUri = cameraHelper?.getPhotoUri()
                    // A missing photo URI passes null, which the web view handles like a cancel.
                    filePathCallback?.onReceiveValue(photoUri?.let { arrayOf(it) })
                    resetFileChooser()
                }
            }
        } else {
            filePathCallback?.onReceiveValue(null)
            resetFileChooser()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2433 -> {
                // When granted, a pending bridge call gets the default reply; with no bridge call
                // but a pending chooser, the request came from openCamera, so the camera opens
                // now.
                if (hasAllPermissions()) {
                    permissionCallback?.let { it(packResponseData()) }
                    if (permissionCallback == null && filePathCallback != null) {
                        openCamera()
                    }
                } else {
                    // When denied, the bridge call gets 10001, or a pending chooser is cancelled
                    // so the page's file input is released.
                    permissionCallback?.let { it(packResponseData(10001)) }
                    if (permissionCallback == null && filePathCallback != null) {
                        resetFileChooser(notifyChooserCanceled = true)
                    }
                    ToastUtils.showShort("Permissions not granted by the user.")
                }

                // Cleared after both outcomes so a later request from openCamera is not mistaken
                // for a bridge call.
                permissionCallback = null
            }
        }
    }

    @Composable
    private fun renderContent(activity: WebViewActivity) {
        // The page title replaces this only when activity.title is "". A null title stays
        // unchanged, because isEmpty() on null gives null and orFalse turns that into false.
        val title = remember { mutableStateOf(activity.title ?: "") }

        Scaffold(
            topBar = {
                if (activity.isShowTopBar.orFalse()) {
                    CommonWebViewTopBarView(title = title.value)
                }
            },
            bottomBar = {
                if (activity.canPrint.orFalse()) {
                    Button(
                        onClick = {
                            if (activity.url?.isNotEmpty().orFalse()) {
                                Theme.print(activity.url!!)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        colors = ButtonDefaults.buttonColors(
                            Color(AppConfig.colorBrand),
                            Color.White
                        )
                    ) {
                        Text(stringResource(R.string.common_print))
                    }
                }
            },
            content = { contentPadding ->
                CommonModalBottomSheetLayout(
                    confirmValueChange = { false },
                    sheetContent = { sheetState, scope ->
                        FileChooserOptionSheet(
                            cancelOnClick = {
                                resetFileChooser(notifyChooserCanceled = true)

                                scope.launch {
                                    sheetState.hide()
                                }
                            },

                            fileOnClick = {
                                openFileChooser()

                                scope.launch {
                                    sheetState.hide()
                                }
                            },

                            cameraOnClick = {
                                openCamera()

                                scope.launch {
                                    sheetState.hide()
                                }
                            }
                        )
                    },
                    content = { sheetState, scope ->
                        CommonWebView(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(contentPadding),
                            url = activity.url ?: "",
                            loadingEnabled = activity.isShowTopBar.orFalse(),
                            onTitle = { newTitle ->
                                if (activity.title?.isEmpty().orFalse()) {
                                    title.value = newTitle
                                }
                            },
                            onFileChooser = { view, callback, params ->
                                val result = activity.setFilePathCallback(view, callback, params)

                                // invoke proper chooser to handle the request
                                when (activity.fileChooserMode) {
                                    "camera" -> activity.openCamera()
                                    "file" -> activity.openFileChooser()
                                    "file_camera" -> scope.launch {
                                        showSheet(sheetState)
                                    }
                                }

                                result
                            },
                            onJs = { data, callback ->
                                activity.handleJsInterface(data, callback)
                            }
                        )
                    }
                )
            }
        )
    }
}
