/*
 * Holds the camera permission, Manifest.permission.CAMERA, as an array. getCameraPermissions
 * returns that same shared array on every call.
 */
package com.fensaren.talmero.webview.activity;

import android.Manifest;

public abstract class WebViewPermissions {
    public static final String[] CAMERA_PERMISSIONS = new String[] {Manifest.permission.CAMERA};

    public static final String[] getCameraPermissions() {
        return CAMERA_PERMISSIONS;
    }
}
