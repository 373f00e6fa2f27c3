/*
 * The contact-support dialog only informs the user, so none of its answers starts anything.
 */
package com.braberix.api.shared.networking.ecommapi

import com.braberix.api.shared.dialogs.message.MessageListener

class ContactSupportDialogCallback : MessageListener {
    override fun onApprove() {}

    override fun onCancel() {}

    override fun onTimeout() {}
}
