/*
 * Factory for the duplicate-check confirmation: a MessageDialog with a translated title, message
 * and Send/Cancel labels, no secondary text, and a 30-second auto-close.
 */
package com.braberix.api.shared.dialogs.message

import android.content.Context
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

abstract class DupeCheckMessageDialog {
    companion object {

        /**
         * The listener gets onApprove on Send, onCancel on Cancel, and onTimeout if nothing is
         * chosen within 30 seconds.
         */
        fun create(context: Context, message: MessageListener): MessageDialog {
            return MessageDialog(
                context = context,
                header = I18n.translate(I18nStrings.DUP_CHECK_TITLE),
                msg = I18n.translate(I18nStrings.DUP_CHECK_MESSAGE),
                secondaryMsg = "",
                okText = I18n.translate(I18nStrings.SEND),
                cancelText = I18n.translate(I18nStrings.CANCEL),
                timeout = 30,
                listener = message
            )
        }
    }
}
