/*
 * Turns a JSON device-shadow document into an AwsFinancialRequest, or returns null when the
 * document cannot be used. It reads the version, desired and reported state, and client token from
 * the parsed document. It only yields a request when the desired state asks for BUSY while the
 * device still reports IDLE.
 */
package com.braberix.api.cloud.infrastructure.aws

import com.braberix.api.cloud.infrastructure.aws.events.DeviceStatus
import com.braberix.api.cloud.infrastructure.aws.events.ShadowDocumentState
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.Logger

class AwsFinancialEventParser {
    fun parseEvent(data: String): AwsFinancialRequest? {
        val doc = ConverterUtil.getModelObjectFromJSON(data, ShadowDocumentState::class.java)

        val desiredState = doc?.current?.state?.desired
        val reportedState = doc?.current?.state?.reported
        val version = doc?.current?.version
        val desiredStatus = desiredState?.status
        val reportedStatus = reportedState?.status
        val financialRequest = desiredState?.transactionInfo
        val clientToken = doc?.clientToken
        // Any missing field, or a blank client token, drops the event instead of raising an error.
        if(version == null || desiredStatus == null || financialRequest == null || reportedStatus == null || clientToken == null || clientToken.isBlank()){
            return null
        }

        Logger.info("CLOUD - Shadow status -> desired: $desiredStatus, reported: ${reportedStatus}")

        if (desiredStatus == DeviceStatus.BUSY && reportedStatus == DeviceStatus.IDLE) {
            return AwsFinancialRequest(version, financialRequest, clientToken)
        } else {
            Logger.info("CLOUD - Shadow status is not BUSY and IDLE")
            return null
        }
    }
}
