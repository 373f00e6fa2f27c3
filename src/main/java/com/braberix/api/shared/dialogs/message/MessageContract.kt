/*
 * The full-screen message dialog: the view shows the texts and buttons, the presenter takes the
 * button and keypad presses and the timeout and tells the MessageListener how it ended.
 */
package com.braberix.api.shared.dialogs.message

import com.braberix.api.shared.Events

interface MessageContract {

    interface View {
        fun show(header: String, msg: String, secondaryMsg: String, okButtonText: String, cancelButtonText: String)
        fun close()
    }

    /** Also takes the keys of a physical keypad, as EventHandler relays them. */
    interface Presenter : Events.PhysicalKeyboardEvent {
        fun setup(header: String, msg: String, secondaryMsg: String, okText: String, cancelText: String, timeout: Long)
        fun setListener(listener: MessageListener)
        fun start()
        fun onOkClicked()
        fun onCancelClicked()
        fun onClosed()
    }
}
