package com.braberix.api.connection.responsetocardreader

import com.braberix.api.domain.frame.FrameStatus

/**
 * The host's reply was read: status and the HTTP header plus body bytes.
 */
class CommonResponseToCardReader(status: FrameStatus, data: ByteArray) : ResponseToCardReader(status, data)
