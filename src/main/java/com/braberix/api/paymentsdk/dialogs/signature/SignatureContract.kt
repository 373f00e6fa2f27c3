/*
 * The signature screen: the view draws and returns the signature, the presenter drives it and
 * also takes the keys of a physical keyboard.
 */
package com.braberix.api.paymentsdk.dialogs.signature

import android.graphics.Bitmap
import com.braberix.api.shared.Events

interface SignatureContract {
    interface View {
        fun show(header: String, okButtonText: String, cancelButtonText: String, clearButtonText: String)
        fun getSignature(): Bitmap?
        fun clearSignature()
        fun emptySignatureError()
        fun close()
    }

    interface Presenter : Events.PhysicalKeyboardEvent {
        fun setListener(listener: SignatureListener)
        fun setup(timeout: Long)
        fun start()
        fun onOkClicked()
        fun onCancelClicked()
        fun onClearClicked()
        fun onClosed()
    }
}
