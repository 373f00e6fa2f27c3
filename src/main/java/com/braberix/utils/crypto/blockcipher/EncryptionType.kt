/*
 * Maps each chaining and padding choice to the DESede transformation string passed to
 * Cipher.getInstance.
 */
package com.braberix.utils.crypto.blockcipher

enum class EncryptionType(val instanceName: String) {
    CBC_NO_PADDING("DESede/CBC/NoPadding"),
    CBC_PADDING("DESede/CBC/PKCS5Padding"),
    ECB_NO_PADDING("DESede/ECB/NoPadding"),
    ECB_PADDING("DESede/ECB/PKCS5Padding")
}
