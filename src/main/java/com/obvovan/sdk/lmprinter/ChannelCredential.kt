/*
 * Abstract base for channel credentials, whose only kind is a printer admin password.
 */
package com.obvovan.sdk.lmprinter

abstract class ChannelCredential {
    enum class Type {
        PrinterAdminPassword
    }
}
