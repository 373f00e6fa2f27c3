/*
 * A small prompt dialog of the PIN/card flows: an image over a title and a message. The type
 * number tells the kinds of prompt apart for the caller; the dialog shows the same way for each.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class CustomAlertDialog(context: Context?, val type: Int) : Dialog(context!!) {
    private val imageView = ImageView(context)
    private val titleView = TextView(context).apply { textSize = 20f; gravity = Gravity.CENTER }
    private val contentView = TextView(context).apply { textSize = 16f; gravity = Gravity.CENTER }

    init {
        val padding = (16 * context!!.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(imageView)
            addView(titleView)
            addView(contentView)
        })
    }

    var image: Bitmap? = null
        set(value) {
            field = value
            imageView.setImageBitmap(value)
        }

    var titleText: String? = null
        set(value) {
            field = value
            titleView.text = value
        }

    var contentText: String? = null
        set(value) {
            field = value
            contentView.text = value
        }

    var cancelable: Boolean = true
        @JvmName("setPromptCancelable")
        set(value) {
            field = value
            setCancelable(value)
        }
}
