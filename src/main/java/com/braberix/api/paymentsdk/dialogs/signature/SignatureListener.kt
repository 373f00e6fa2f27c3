/*
 * Receives the outcome of the signature screen.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import android.graphics.Bitmap

interface SignatureListener {
    fun onSigned(signature: Bitmap)
    fun onCancel()
    fun onTimeout()
}
