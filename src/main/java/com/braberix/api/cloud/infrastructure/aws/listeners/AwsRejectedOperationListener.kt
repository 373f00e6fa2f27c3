/*
 * Base for listeners of rejected shadow operations, which parse the payload into a
 * ShadowErrorMessage.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.cloud.infrastructure.aws.events.ShadowErrorMessage
import com.braberix.api.shared.ClassParser
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import java.io.IOException

abstract class AwsRejectedOperationListener(private val classParser: ClassParser) :
    AwsOperationResponseListener<ShadowErrorMessage>() {

    /**
     * Gives the simple class name of the message type this listener parses.
     */
    override val className: String
        get() = ShadowErrorMessage::class.java.simpleName

    /**
     * Returns null when the JSON cannot be read. The IOException is logged at info level and not
     * rethrown, so the base class then treats the event as having no message.
     */
    override fun parse(data: String): ShadowErrorMessage? {
        var shadowErrorMessage: ShadowErrorMessage? = null
        try {
            shadowErrorMessage = ConverterUtil.getModelObjectFromJSON(
                data,
                ShadowErrorMessage::class.java,
            )
        } catch (e: IOException) {
            Logger.info("IOException during parsing json : " + e)
        }
        return shadowErrorMessage
    }
}
