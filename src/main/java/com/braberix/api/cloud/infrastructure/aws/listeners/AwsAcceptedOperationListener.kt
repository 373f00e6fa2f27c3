/*
 * Turns an accepted shadow-operation JSON payload into a ShadowAcceptedOperation for the
 * AwsOperationResponseListener base, and reports that class's simple name as its className.
 */
package com.braberix.api.cloud.infrastructure.aws.listeners

import com.braberix.api.cloud.infrastructure.aws.events.ShadowAcceptedOperation
import com.braberix.api.shared.ClassParser
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger
import java.io.IOException

abstract class AwsAcceptedOperationListener(private val classParser: ClassParser) :
    AwsOperationResponseListener<ShadowAcceptedOperation>() {

    override val className: String
        get() = ShadowAcceptedOperation::class.java.simpleName

    override fun parse(data: String): ShadowAcceptedOperation? {
        return try {
            ConverterUtil.getModelObjectFromJSON(data, ShadowAcceptedOperation::class.java)
        } catch (e: IOException) {
            // Malformed JSON is logged and yields null instead of propagating; exception types
            // other than IOException still escape.
            Logger.info("IOException during parsing json : $e")
            null
        }
    }
}
