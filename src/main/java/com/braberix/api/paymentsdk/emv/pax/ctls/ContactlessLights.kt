/*
 * Shows a slim, non-focusable strip of four green LED images pinned to the top of the current
 * activity's window and lights them one by one to follow a contactless read. getInstance hands out
 * one dialog per current activity and builds a new one when the activity changes. show lights the
 * first LED, and later calls to showContactlessLights light every LED up to the given state.
 * Reaching FOURTH_LED closes the dialog after a short pause. All LED updates and delayed
 * dismissals run on one supervisor-backed scope on the main dispatcher, so one failing update does
 * not cancel the others.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.braberix.api.applicationprovider.ActivityProvider
import com.braberix.api.paymentsdk.R
import com.braberix.api.shared.ExceptionHandlerFactory
import com.braberix.api.shared.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactlessLights(
    themeResId: Int = com.braberix.api.shared.objects.R.style.pop_up_dialog,
    private val mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Dialog(ActivityProvider.getCurrentActivity()!!, themeResId) {

    private val exceptionHandler = ExceptionHandlerFactory.generateInstance()
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, so later LED
     * updates and dismissals still run.
     */
    private val customScope = CoroutineScope(mainDispatcher + job + exceptionHandler)

    private lateinit var clLed1: ImageView
    private lateinit var clLed2: ImageView
    private lateinit var clLed3: ImageView
    private lateinit var clLed4: ImageView

    init {
        // getInstance compares ownerActivity with the current activity to decide whether this
        // dialog can be reused.
        setOwnerActivity(ActivityProvider.getCurrentActivity()!!)
    }

    companion object {
        private var instance: ContactlessLights? = null
        private var contactlessLightsInstance: ContactlessLights? = null

        private const val CONTACTLESS_LIGHTS_DIALOG_HEIGHT = 80
        private const val CONTACTLESS_LIGHTS_DIALOG_TOP_MARGIN = 20
        private const val CONTACTLESS_LIGHTS_DIALOG_DIMMING = 0f

        /** Delay before the Contactless Lights dialog is actually dismissed. */
        private const val CONTACTLESS_LIGHTS_DIALOG_APPEARING_DELAY_MS: Long = 500

        /** How long the fully lit Contactless Lights stay visible before the dialog is dismissed */
        private const val CONTACTLESS_LIGHTS_CARD_READ_SUCCESSFUL_EACH_LED_PERIOD_MS: Long = 250

        @JvmStatic
        @Synchronized
        fun getInstance(): ContactlessLights? {
            return try {
                // A cached dialog tied to an older activity is replaced, because its window
                // belongs to that activity.
                if (contactlessLightsInstance == null || contactlessLightsInstance!!.ownerActivity != ActivityProvider.getCurrentActivity()) {
                    contactlessLightsInstance = ContactlessLights()
                }
                contactlessLightsInstance
            } catch (e: Exception) { null }
        }

        @JvmStatic
        fun setInstance(contactlessLight: ContactlessLights?) {
            contactlessLightsInstance = contactlessLight
        }
    }

    @Synchronized
    override fun dismiss() {
        // Returns at once. The real dismissal runs 500 ms later on the main dispatcher and goes
        // through super.dismiss, so it does not re-enter this override.
        customScope.launch(mainDispatcher)  {
            delay(CONTACTLESS_LIGHTS_DIALOG_APPEARING_DELAY_MS)
            super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cl_lights)

        initializeScreen()
        initializeViews()
    }

    @Synchronized
    override fun show() {
        // Repeated show calls while visible do nothing, so they never reset the LEDs back to the
        // first one.
        if (!isShowing) {
            super.show()
            showContactlessLights(ContactlessLightsState.FIRST_LED)
        }
    }

    private fun initializeScreen() {
        if (window != null) {
            val layoutParams = window!!.attributes
            // Assigning FLAG_NOT_FOCUSABLE replaces every other window flag and lets key input go
            // to the window underneath.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The height is a raw 80 + 20 = 100, which the window treats as pixels rather than dp.
            layoutParams.height = CONTACTLESS_LIGHTS_DIALOG_HEIGHT + CONTACTLESS_LIGHTS_DIALOG_TOP_MARGIN
            layoutParams.gravity = Gravity.TOP
            layoutParams.dimAmount = CONTACTLESS_LIGHTS_DIALOG_DIMMING
            window!!.attributes = layoutParams
            window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        }

        // Neither outside touches nor the back key close the strip, so only dismiss calls and the
        // success or error paths do.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    private fun initializeViews() {
        clLed1 = findViewById<ImageView>(R.id.cl_led_1)!!
        clLed2 = findViewById<ImageView>(R.id.cl_led_2)!!
        clLed3 = findViewById<ImageView>(R.id.cl_led_3)!!
        clLed4 = findViewById<ImageView>(R.id.cl_led_4)!!

        setProperties(clLed1)
        setProperties(clLed2)
        setProperties(clLed3)
        setProperties(clLed4)
    }

    private fun setProperties(image: ImageView) {
        image.visibility = View.VISIBLE
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        image.adjustViewBounds = true
    }

    /**
     * Returns immediately, and the update runs later on the main dispatcher in launch order, so
     * the state applied last is what stays shown.
     */
    fun showContactlessLights(state: ContactlessLightsState) {
        customScope.launch {
            handleContactlessLights(state)
        }
    }

    private suspend fun handleContactlessLights(state: ContactlessLightsState) {
        try {
            displayLeds(state)

            if (state == ContactlessLightsState.FOURTH_LED) {
                finishSuccessfully()
            }
        } catch (e: Exception) {
            Logger.error("Error in handleContactlessLights -> $e")
            // On any failure the dialog closes at once, skipping the 500 ms deferral in the
            // overridden dismiss.
            super.dismiss()
        }
    }

    private suspend fun displayLeds(state: ContactlessLightsState) {
        withContext(mainDispatcher) {
            val greenOnRes = com.braberix.api.shared.objects.R.drawable.green_led_on
            val greenOffRes = com.braberix.api.shared.objects.R.drawable.green_led_off

            clLed1.setImageResource(greenOnRes)
            // The comparison uses declaration order. For THIRD_LED, LEDs 1 to 3 show on and LED 4
            // shows off, and LED 1 is on in every state.
            clLed2.setImageResource(if (state >= ContactlessLightsState.SECOND_LED) greenOnRes else greenOffRes)
            clLed3.setImageResource(if (state >= ContactlessLightsState.THIRD_LED) greenOnRes else greenOffRes)
            clLed4.setImageResource(if (state >= ContactlessLightsState.FOURTH_LED) greenOnRes else greenOffRes)
        }
    }

    private suspend fun finishSuccessfully() {
        // The fully lit strip stays up for 250 ms and then closes through the base dismiss,
        // without the extra 500 ms delay.
        delay(CONTACTLESS_LIGHTS_CARD_READ_SUCCESSFUL_EACH_LED_PERIOD_MS)
        super.dismiss()
    }
}
