package com.braberix.api.shared

class OnKeyPressedRunner(private val key: String) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.PhysicalKeyboardEvent).onKeyPressed(key) }
}
