/*
 * Holds the price display switch for a printed receipt.
 */
package com.fensaren.data.printer.model

data class PriceInfo(

    /**
     * 价格展示开关
     */
    var status: PriceInfoFlag = PriceInfoFlag()

)
