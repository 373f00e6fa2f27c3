/*
 * SDK behaviour chosen by the integrating app when it builds the SDK: whether a dropped reader
 * connection is re-established automatically, how often a frame is offered to the reader, whether
 * the SDK shows its own UI and whether receipts come back as URLs.
 */
package com.braberix.api

class Settings(
    var automaticReconnection: Boolean = true,
    var sendToDeviceMaxAttempts: Int = 3,
    var showSDKUIComponents: Boolean = true,
    var getReceiptsAsURLs: Boolean = false
)
