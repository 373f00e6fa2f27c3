package com.braberix.api.shared

/**
 * This class is used to receive metadata info in the response of an operation.
 *
 * @property metadata1 Merchant short identifier
 * @property metadata2 Acquirer short identifier
 * @property metadata3 Payment processor short identifier
 * @property metadata4 Card scheme long identifier
 * @property metadata5 Brand short identifier (Optional)
 */
data class Metadata(var metadata1: String = "",var metadata2: String= "", var metadata3: String= "", var metadata4:String= "",var metadata5: String = "")
