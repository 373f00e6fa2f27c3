package detection

import com.starmicronics.stario10.StarPrinterModel

/**
 * A model found from a printer's name, header or firmware. isFallbackModel is set when only a
 * model's broader fallback pattern matched.
 */
data class DetectionResult(
    val model: StarPrinterModel,
    val isModelEstimated: Boolean = false,
    val isFallbackModel: Boolean = false
)
