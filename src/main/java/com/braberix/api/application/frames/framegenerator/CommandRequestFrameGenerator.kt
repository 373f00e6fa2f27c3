/*
 * Sends an operation as an XML command. The operation is converted to XML, the text is encoded
 * with the given charset, and the bytes go into one CommandRequest frame that Frame.prepare sizes
 * against the maximum frame size.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.operations.BaseOperation

import java.nio.charset.Charset

class CommandRequestFrameGenerator(
    private val operation: BaseOperation,
    private val encoding: Charset,
    private val maxFrameSize: MaxFrameSize
) : FrameGenerator {
    override fun generate(): List<Frame> {
        val data = ConverterUtil.convertToXml(operation).toByteArray(encoding)
        // Only the code and data are set, so status and frame type come from Frame's constructor
        // defaults rather than the explicit Unknown and SingleFrame used by the other generators.
        return Frame.prepare(
            Frame(
                code = FrameCode.CommandRequest,
                data = data
            ), maxFrameSize.value
        )
    }
}
