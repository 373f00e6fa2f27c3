/*
 * Builds a Runnable that passes maximum and minimum, in that order, to a ScreenBrightnessEvent
 * delegate's screenBrightnessChanged.
 */
package com.braberix.api.shared

class ScreenBrightnessChangedRunner(private val maximum: Int, private val minimum: Int)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.ScreenBrightnessEvent).screenBrightnessChanged(maximum, minimum)
    }
}
