/*
 * Base dialog that fills the screen with a transparent window background, hides the navigation bar
 * in sticky immersive mode, and cannot be dismissed by back press or outside touch. Subclasses
 * only supply the layout resource.
 */
package com.braberix.api.shared.dialogs

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

abstract class FullScreenDialog(context: Context) : Dialog(context) {

    /**
     * Layout resource id that onCreate inflates as the dialog body.
     */
    abstract fun getContentView(): Int

    private fun initScreen() {
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentView())
        setCanceledOnTouchOutside(false)
        // With both flags off, the dialog closes only when code calls dismiss.
        setCancelable(false)
        setupFullScreen()
    }

    private fun setupFullScreen() {
        window?.apply {
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }

            decorView?.apply {
                systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
            }

            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initScreen()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time focus returns to the dialog, the full-screen setup is reapplied so the system
        // bars are hidden again.
        if (hasFocus) {
            setupFullScreen()
        }
    }
}
