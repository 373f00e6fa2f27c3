/*
 * Translates Star SDK enum values into the names written into the command maps. It also escapes
 * text so it can sit inside a quoted string.
 */
package printer

import app.timer.StringEscapes

import com.starmicronics.stario10.starxpandcommand.drawer.Channel
import com.starmicronics.stario10.starxpandcommand.printer.Alignment
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeLevel
import com.starmicronics.stario10.starxpandcommand.printer.QRCodeModel

abstract class PrinterValueMapper {
    companion object {
        fun channelName(value: Channel): String {
            // Each call builds a fresh lookup map. A value missing from it gives null, and the
            // cast to String then throws, so new enum values must be added here.
            return mapOf(
                Channel.No1 to "No.1", Channel.No2 to "No.2"
            )[value] as String
        }

        fun alignmentName(value: Alignment): String {
            return mapOf(
                Alignment.Left to "Left",
                Alignment.Center to "Center",
                Alignment.Right to "Right",
            )[value] as String
        }

        fun cutTypeName(value: CutType): String {
            return mapOf(
                CutType.Full to "Full",
                CutType.Partial to "Partial",
                CutType.FullDirect to "FullDirect",
                CutType.PartialDirect to "PartialDirect",
                CutType.TearOff to "TearOff",
            )[value] as String
        }

        fun qrCodeLevelName(value: QRCodeLevel): String {
            return mapOf(
                QRCodeLevel.L to "L", QRCodeLevel.M to "M", QRCodeLevel.Q to "Q", QRCodeLevel.H to "H"
            )[value] as String
        }

        fun qrCodeModelName(value: QRCodeModel): String {
            return mapOf(
                QRCodeModel.Model1 to "Model1", QRCodeModel.Model2 to "Model2"
            )[value] as String
        }

        fun escapeString(value: String): String {
            // Backslashes are doubled first so that the backslashes added by later steps are not
            // doubled again: a"b\c becomes a\"b\\c. Line breaks become \n and tabs become \t.
            return StringEscapes.replaceLineBreaks(value.replace("\\", "\\\\"), "\\n")
                .replace("\"", "\\\"")
                .replace("\t", "\\t")
        }
    }
}
