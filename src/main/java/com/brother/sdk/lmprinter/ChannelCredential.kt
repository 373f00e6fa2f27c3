/*
 * Abstract base for channel credentials, whose only kind is a printer admin password.
 */
package com.brother.sdk.lmprinter

abstract class ChannelCredential {
    enum class Type {
        PrinterAdminPassword
    }
}
