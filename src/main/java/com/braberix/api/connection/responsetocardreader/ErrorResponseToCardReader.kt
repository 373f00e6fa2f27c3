package com.braberix.api.connection.responsetocardreader

import com.braberix.api.domain.frame.FrameStatus

/**
 * Posting to the host or reading its reply failed; no data goes back to the reader.
 */
class ErrorResponseToCardReader : ResponseToCardReader(FrameStatus.EFT_CONNECT_ERROR, null)
