/*
 * Pairs a nullable page number with a nullable string anchor id.
 */
package com.fensaren.data.order.data_source

data class ParamsKey(val orderpinListPageNum: Int?, val thirdPartyListAnchorId: String?)
