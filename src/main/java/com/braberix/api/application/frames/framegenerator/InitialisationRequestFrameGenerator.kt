/*
 * Builds the initialisation request. The payload is the current local time as 7 BCD bytes,
 * followed by an XML block from EftCommandParser.magicBuilder that announces the buffer size, the
 * SDK name and version, and POST support. It does not use a negotiated MaxFrameSize: it splits
 * with a fixed 2048, the same value it advertises as ComBufSize.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.BuildingRule
import com.braberix.api.EftCommandParser
import com.braberix.api.domain.Frame
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.domain.frame.FrameType
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.ParsingRule
import com.braberix.api.shared.Util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.DateFormat
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date

class InitialisationRequestFrameGenerator(
    private val sdkVersion: String
) : FrameGenerator {
    /**
     * The 2048 limit passed to Frame.prepare matches the "2048" sent as ComBufSize in the XML.
     */
    override fun generate(): List<Frame> =
        Frame.prepare(
            Frame(
                code = FrameCode.InitialisationRequest,
                data = buildInitRequest(sdkVersion, "2048", true),
                status = FrameStatus.Unknown,
                type = FrameType.SingleFrame
            ), 2048
        )

    /**
     * Build the init request frame data: a 7 byte BCD encoded timestamp followed by
     * the xml data string with the SDKName and version.
     *
     * @param version version in string
     * @return byte array with the data
     */
    private fun buildInitRequest(version: String, bufferSize: String, supportPost: Boolean): ByteArray {
        val dataLenEncoding = true

        val rules: MutableList<BuildingRule> = mutableListOf()

        // With a blank version the rule list stays empty, so the data holds only the timestamp and
        // what magicBuilder returns for no rules.
        if (Util.isNotBlank(version)) {
            val xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
                    "<InitRequest><ComBufSize>{0}</ComBufSize>" +
                    "<SDKName>android</SDKName>" +
                    "<SDKVersion>v{1}</SDKVersion>{2}</InitRequest>"

            // The placeholders are filled in order. For example, buffer "2048", version "7.1014.0"
            // and supportPost true give <ComBufSize>2048</ComBufSize>, then
            // <SDKVersion>v7.1014.0</SDKVersion>, then <PostEnabled>1</PostEnabled> before the
            // closing tag.
            val message = MessageFormat.format(
                xmlString, bufferSize, version,
                if (supportPost) "<PostEnabled>1</PostEnabled>" else ""
            )
            Logger.log(LogLevel.Debug, "xml_string: $message")
            // The length rule is added first and carries no value of its own. The XML text follows
            // in the next rule.
            rules.add(BuildingRule(ParsingRule.XML_DATA_LENGTH, null, dataLenEncoding))
            rules.add(BuildingRule(ParsingRule.XML_DATA, message, false))
        }

        // yyyyMMddHHmmss gives 14 digits in the default time zone. The digits are packed two per
        // byte into exactly 7 BCD bytes.
        val dateFormat: DateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        val date = dateFormat.format(Date())

        val streamData = ByteArrayOutputStream()
        try {
            streamData.write(Util.longToBcd(date.toLong(), 7), 0, 7)
            streamData.write(EftCommandParser.magicBuilder(rules))
        } catch (ex: IOException) {
            Logger.error(ex)
        }
        return streamData.toByteArray()
    }
}
