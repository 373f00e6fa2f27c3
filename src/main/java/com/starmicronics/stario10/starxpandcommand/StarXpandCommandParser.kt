/*
 * Turns a command string into printer bytes through a native library. The constructor resolves the
 * emulation and model to the name strings the native side takes, throwing a logged exception when
 * either has none. parseCommand then loads the library and passes the data along with those names.
 */
package com.starmicronics.stario10.starxpandcommand

import app.model.PrinterModelInfo
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import logging.LogUtil

class StarXpandCommandParser(emulation: StarPrinterEmulation, model: StarPrinterModel) {
	private val emulationName: String
	private val modelName: String

	private external fun parseFromJni(command: String, emulation: String, model: String): ByteArray

	private external fun replaceFromJni(command: String, fieldData: String): ReplacementResult

    /**
     * This when is an expression, so adding an emulation value will not compile until it gets a
     * name here.
     */
    init {
        this.emulationName = when (emulation) {
            StarPrinterEmulation.Unknown -> {
                throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also {
                    LogUtil.e(LogUtil.describe(it))
                }
            }
            StarPrinterEmulation.EscPos -> "EscPos"
            StarPrinterEmulation.EscPosMobile -> "EscPosMobile"
            StarPrinterEmulation.StarDot -> "StarDot"
            StarPrinterEmulation.StarLine -> "StarLine"
            StarPrinterEmulation.StarGraphic -> "StarGraphic"
            StarPrinterEmulation.StarPRNT -> "StarPRNT"
        }

        // A model with no name is rejected here, so parseCommand never passes a null model name.
        this.modelName = PrinterModelInfo.modelName(model) ?: run {
            throw StarIO10UnknownException(StarIO10ErrorMessage.describeUnexpectedState()).also {
                LogUtil.e(LogUtil.describe(it))
            }
        }
    }

	fun parseCommand(data: String, template: String?): List<Byte> {
		// External functions resolve only after the library is loaded, so this must come before
		// either JNI call; the JVM ignores repeat loads of the same name.
		System.loadLibrary("LorneViaCommandParser")

        template?.let {
            replaceFromJni(it, data)
            // The template path always ends in a NullPointerException.
            throw NullPointerException()
        }?: run {
            return parseFromJni(data, this.emulationName, this.modelName).toList()
        }
	}
}
