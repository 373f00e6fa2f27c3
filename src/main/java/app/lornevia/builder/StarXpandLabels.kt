/*
 * Maps Star SDK enum values to the label strings written into action entries, and escapes text
 * content so it can be embedded in those entries.
 */
package app.lornevia.builder

import app.printer6.AddressFormat
import com.starmicronics.stario10.starxpandcommand.drawer.Channel
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel

class StarXpandLabels {
    companion object LabelMappers {
        /**
         * Each mapper builds a lookup map on every call; a value missing from that map yields
         * null, and the String cast then throws.
         */
        fun alignmentLabel(value: Alignment): String = mapOf(
            Alignment.Left to "Left",
            Alignment.Center to "Center",
            Alignment.Right to "Right"
        )[value] as String

        fun cutTypeLabel(value: CutType): String = mapOf(
            CutType.Full to "Full",
            CutType.Partial to "Partial",
            CutType.FullDirect to "FullDirect",
            CutType.PartialDirect to "PartialDirect",
            CutType.TearOff to "TearOff"
        )[value] as String

        fun channelLabel(value: Channel): String = mapOf(
            Channel.No1 to "No.1",
            Channel.No2 to "No.2"
        )[value] as String

        fun qrModelLabel(value: QRCodeModel): String = mapOf(
            QRCodeModel.Model1 to "Model1",
            QRCodeModel.Model2 to "Model2"
        )[value] as String

        fun qrLevelLabel(value: QRCodeLevel): String = mapOf(
            QRCodeLevel.L to "L",
            QRCodeLevel.M to "M",
            QRCodeLevel.Q to "Q",
            QRCodeLevel.H to "H"
        )[value] as String

        /**
         * Backslashes are doubled first so that the backslashes added for line breaks, quotes and
         * tabs are not doubled again; for example, a quote becomes a backslash followed by the
         * quote, and a tab becomes the two characters backslash and t.
         */
        fun escape(value: String): String {
            val escaped = value.replace("\\", "\\\\")
            return AddressFormat.replaceLineBreaks(escaped, "\\n")
                .replace("\"", "\\\"")
                .replace("\t", "\\t")
        }
    }
}
