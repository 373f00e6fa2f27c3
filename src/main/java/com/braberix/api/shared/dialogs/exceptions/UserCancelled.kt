/*
 * The user closed a dialog with its cancel button.
 */
package com.braberix.api.shared.dialogs.exceptions

class UserCancelled : Exception("Cancelled by the user")
