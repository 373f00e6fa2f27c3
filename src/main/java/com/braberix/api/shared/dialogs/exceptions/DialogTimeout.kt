/*
 * A dialog closed because nobody answered it in time.
 */
package com.braberix.api.shared.dialogs.exceptions

class DialogTimeout : Exception("The dialog timed out")
