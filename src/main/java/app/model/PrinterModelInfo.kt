package app.model

import com.starmicronics.stario10.StarPrinterEmulation
import com.starmicronics.stario10.StarPrinterModel
import detection.DetectionResult

/**
 * Per-model facts from the PrinterSpecs catalogue: the emulation and parser name of a model, and
 * the model that a Bluetooth or USB device name stands for.
 */
object PrinterModelInfo {

    /** The name the command parser knows the model by; null for a model outside the catalogue. */
    fun modelName(model: StarPrinterModel): String? =
        PrinterSpecs.modelSpecs[model]?.starXpandCommandParserModelName

    fun emulationOf(model: StarPrinterModel): StarPrinterEmulation =
        PrinterSpecs.modelSpecs[model]?.emulation ?: StarPrinterEmulation.Unknown

    /** A Bluetooth device name ("Star TSP143IV ...") matched against the buffer patterns. */
    fun fromBluetoothName(config: PrinterEmulationConfig.Companion, name: String): DetectionResult =
        PrinterSpecs.lookup.findByPrinterName(name, PrinterSpecs.modelSpecs)

    /** A USB product name ("TSP143IV (STR-001)") matched against the secondary patterns. */
    fun fromUsbName(config: PrinterEmulationConfig.Companion, name: String?): DetectionResult =
        PrinterSpecs.lookup.findByModelName(name, PrinterSpecs.modelSpecs)
}
