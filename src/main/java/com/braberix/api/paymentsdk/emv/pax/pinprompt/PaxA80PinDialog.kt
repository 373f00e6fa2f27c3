/*
 * Shows a full-width dialog pinned to the bottom of the screen that mirrors PIN entry progress as
 * asterisks. PinAuthenticationFactory builds it for terminals with a keyboard.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.shared.objects.R
import com.braberix.utils.crypto.pinauthentication.PinScreen

/**
 * Built on the current activity. The !! throws NullPointerException if ActivityProvider returns
 * none.
 */
internal class PaxA80PinDialog(
    val expectedPinLength: String,
    themeResId: Int = R.style.pop_up_dialog,
) : Dialog(ActivityProvider.getCurrentActivity()!!, themeResId), PinScreen {
    private var pinAsterisks: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(com.braberix.api.paymentsdk.R.layout.pax_a80_pin)
        window?.let { window ->
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            window.attributes = attributes
            // The asterisk view is looked up only when a window exists; without one, pinUpdated
            // has no effect.
            pinAsterisks = findViewById(com.braberix.api.paymentsdk.R.id.PassAsterisks)
        }

    }

    /**
     * Shows one asterisk per entered digit. For example, pinLength 4 gives "****" and 0 clears the
     * text.
     */
    override fun pinUpdated(pinLength: Int) {
        val nPrompts = StringBuilder()
        for (x in 0 until pinLength) {
            nPrompts.append("*")
        }
        pinAsterisks?.text = nPrompts
    }
}
