/*
 * Answers a signature-required request with a frame that has an empty payload. Its status alone
 * carries the verdict: EFT_SUCCESS when the operation's data reads as true, and
 * EFT_INVALID_SIGNATURE otherwise.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.operations.SignatureResultOperation

internal class SignatureResultOperationFrameGenerator(private val operation: SignatureResultOperation,
                                                      private val maxFrameSize: MaxFrameSize) : FrameGenerator {
    override fun generate(): List<Frame> {
        // Kotlin's toBoolean ignores case and yields true only for "true"; values such as "1" or
        // "yes" count as invalid.
        val signatureValid = operation.data.toBoolean()
        return Frame.prepare(Frame(FrameCode.SignatureRequiredResponse, byteArrayOf(),
                if (signatureValid) FrameStatus.EFT_SUCCESS else FrameStatus.EFT_INVALID_SIGNATURE,
                FrameType.SingleFrame), maxFrameSize.value)

    }
}
