/*
 * Builds the frames for sale, refund and their reversals. The factory supplies the frame code, and
 * the same transaction payload layout is used for all four codes. The payload is built once at
 * construction and reused by every generate() call.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency

class FinancialFrameGenerator (
    private val code: FrameCode,
    private val operation: OperationWithAmountAndCurrency,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    /**
     * Built in the constructor, so later changes to the operation never reach the frames. Any
     * exception thrown while building surfaces at construction, and the factory catches
     * IllegalArgumentException there.
     */
    private val transactionRequest: ByteArray = EftCommandParser.buildTransactionRequest(operation)

    override fun generate(): List<Frame> {
        return Frame.prepare(
            Frame(
                code = code,
                data = transactionRequest,
                status = FrameStatus.Unknown,
                type = FrameType.SingleFrame
            ), maxFrameSize.value
        )
    }
}
