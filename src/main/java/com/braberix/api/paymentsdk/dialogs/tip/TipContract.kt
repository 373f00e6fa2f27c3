/*
 * The view and presenter roles shared by the tip screens. The presenter also takes the keys of a
 * physical keyboard, which the event handler passes on while the screen is showing.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import com.braberix.api.paymentsdk.dialogs.TipDialogResultListener
import com.braberix.api.shared.Events

interface TipContract {
    interface View {
        fun showHeader(text: String)
        fun showFooter(text: String)
        fun close()
    }

    interface Presenter : Events.PhysicalKeyboardEvent {
        fun setListener(listener: TipDialogResultListener)
        fun start()
        fun onOkClicked()
        fun onCancelClicked()
        fun onClosed()
    }
}
